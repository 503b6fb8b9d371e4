// Stands in for the HTML-to-PDF library's document (obfuscated t9.b_2): a PDF document laid out by its root renderer t.
package t9;

public class b_2 {

    protected final z8.w_2 pdfDocument;
    protected final x8.d_2 pageSize;
    protected final boolean immediateFlush;
    protected Object t;

    public b_2(z8.w_2 pdfDocument, x8.d_2 pageSize, boolean immediateFlush) {
        this.pdfDocument = pdfDocument;
        this.pageSize = pageSize;
        this.immediateFlush = immediateFlush;
    }

    /** Lays the document out again; it can't once its pages are flushed. */
    public void V0() {
        // Without immediate flush nothing is laid out again here, unlike the library.
        if (immediateFlush) {
            throw new IllegalStateException("Operation not supported with immediate flush");
        }
    }
}
