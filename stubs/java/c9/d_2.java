// Stands in for the HTML-to-PDF library's PDF canvas (obfuscated c9.d_2): writes to a page's content stream.
package c9;

import java.util.Map;

import z8.w_2;

public class d_2 {

    private final StringBuilder content;
    private final Map<String, Object> resources;
    private final w_2 document;

    public d_2(StringBuilder content, Map<String, Object> resources, w_2 document) {
        this.content = content;
        this.resources = resources;
        this.document = document;
    }
}
