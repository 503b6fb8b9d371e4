// Stands in for the HTML-to-PDF convertor library's converter (obfuscated og.b_2): writes the HTML as a PDF file, then calls back.
package og;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import html2pdf.HtmlToPdfConverter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class b_2 {

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /** Converts the HTML into the PDF file; gives the file to onPdfGenerated, or the error to onPdfGenerationFailed. */
    public void a(File pdfLocation, String htmlString, Function1<? super Exception, Unit> onPdfGenerationFailed,
            Function1<? super File, Unit> onPdfGenerated) {
        try {
            HtmlToPdfConverter.convert(htmlString, new FileOutputStream(pdfLocation));
        } catch (Exception e) {
            onPdfGenerationFailed.invoke(e);
            return;
        }
        onPdfGenerated.invoke(pdfLocation);
    }
}
