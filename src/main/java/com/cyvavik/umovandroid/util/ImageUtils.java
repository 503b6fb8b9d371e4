/*
 * Decodes images to Bitmaps sized by the imageSize system parameter, compresses Bitmaps to JPEG at
 * the configured quality, and recycles them. File decoding follows one of two strategies picked by
 * a feature toggle: power-of-two subsampling from the size code, or a half-size decode then
 * scaling down to a size cap. Parameters are reloaded from SystemParametersService on each call.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    /**
     * Codes 1, 2 and 3 decode at 1/8, 1/4 and 1/2 of each side, so code 1 turns 4000×3000 into
     * 500×375; any other code keeps full size.
     */
    private static BitmapFactory.Options configureBitmapOptions(Context context) {
        final SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        final int imageSizeCode = systemParameters.getImageSize();

        BitmapFactory.Options options = new BitmapFactory.Options();
        switch (imageSizeCode) {
            case 1:
                options.inSampleSize = 8;
                break;
            case 2:
                options.inSampleSize = 4;
                break;
            case 3:
                options.inSampleSize = 2;
                break;
            default:
                options.inSampleSize = 1;
                break;
        }

        return options;
    }

    /**
     * Returns the JPEG bytes, or null after logging and reporting an exception; quality uses the
     * 0–100 scale of Bitmap.compress.
     */
    public static byte[] convertBitmapToJpeg(Context context, Bitmap bitmap) {
        final SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();

        ByteArrayOutputStream _bos = null;
        try {
            _bos = new ByteArrayOutputStream();
            // Comprime o bitmap para JPEG, com qualidade definida e envia para o stream de bytes
            bitmap.compress(Bitmap.CompressFormat.JPEG, systemParameters.getImageQuality(), _bos); // Compress at image quality specified on configurations
            return _bos.toByteArray();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.i("uMov", "Exception while manipulating image!");
            e.printStackTrace();
        } finally {
            if (_bos != null) {
                try {
                    _bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * True decodes at full size, false subsamples by the size code; bytes must not be null since
     * its length is read either way.
     */
    public static Bitmap createBitmapFromBytes(Context context, byte[] bytes, boolean devolveramanhooriginal) {
        if (devolveramanhooriginal) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            BitmapFactory.Options options = configureBitmapOptions(context);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
    }

    public static Bitmap createBitmapFromFile(Context context, String filePath) {
        Bitmap imageBitmap;
        boolean enableOldResizePhotosStrategy = new FeatureToggleService(context)
                .getFeatureToggle().isEnableOldResizePhotosStrategy();

        if (enableOldResizePhotosStrategy) {
            BitmapFactory.Options options = configureBitmapOptions(context);
            imageBitmap = BitmapFactory.decodeFile(filePath, options);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            imageBitmap = BitmapFactory.decodeFile(filePath, options);

            // The cap bounds both sides: codes 1, 2 and 3 give 512, 800 and 1024 pixels, any other
            // code 1920.
            int maxSize = 1920;
            SystemParametersService service = new SystemParametersService(context);
            SystemParameters systemParameters = service.getSystemParameters();
            switch (systemParameters.getImageSize()) {
                case 1:
                    maxSize = 512;
                    break;
                case 2:
                    maxSize = 800;
                    break;
                case 3:
                    maxSize = 1024;
                    break;
            }

            try {
                double widthRatio = maxSize / (double) imageBitmap.getWidth();
                double heightRatio = maxSize / (double) imageBitmap.getHeight();
                // Taking the smaller ratio keeps both sides within the cap and preserves aspect: a
                // 4000×3000 file decodes to 2000×1500, and under cap 800 the ratios are 0.4 and
                // 0.53, so it scales to 800×600; images already within the cap stay as decoded.
                double resizeRatio = Math.min(widthRatio, heightRatio);

                if (resizeRatio < 1) {
                    imageBitmap = Bitmap.createScaledBitmap(imageBitmap,
                            (int) (imageBitmap.getWidth() * resizeRatio),
                            (int) (imageBitmap.getHeight() * resizeRatio),
                            false);
                }
            } catch (Exception e) {
                // If decodeFile returned null, reading its width throws and is caught here, so the
                // method returns null.
                e.printStackTrace();
            }
        }

        return imageBitmap;
    }


    /**
     * A recycled bitmap must not be drawn or read again; null is ignored.
     */
    public static void releaseBitmapForFreeMemory(Bitmap pBitmap) {
        if (pBitmap != null) {
            pBitmap.recycle();
            System.gc();
        }
    }
}
