package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Rules applied to the text read by the barcode scanner before it is searched.
 */
public class SearchUtils {

    /**
     * A 12-digit code that starts with zero is an EAN-13 whose leading zero the scanner dropped
     * (read as UPC-A): the zero is put back.
     */
    public static String addZeroInAnswerWhenContainsZeroInStartBarcodeRead(Context context, String barcode) {
        if (!TextUtils.isEmpty(barcode) && barcode.length() == 12 && barcode.startsWith("0") && TextUtils.isDigitsOnly(barcode))
            return "0" + barcode;
        return barcode;
    }
}
