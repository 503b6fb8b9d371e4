// Stands in for the HTML-to-PDF library's document event (obfuscated u8.d_2): an event about one page of a document.
package u8;

import z8.m0_2;
import z8.w_2;

public class d_2 extends a_2 {

    private final w_2 document;
    private final m0_2 page;

    public d_2(String type, w_2 document, m0_2 page) {
        super(type);
        this.document = document;
        this.page = page;
    }

    public w_2 b() {
        return document;
    }

    public m0_2 c() {
        return page;
    }
}
