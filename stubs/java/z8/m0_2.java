// Stands in for the HTML-to-PDF library's PDF page (obfuscated z8.m0_2): its size, content, resources and document.
package z8;

import java.util.HashMap;
import java.util.Map;

public class m0_2 {

    private final w_2 document;
    private final x8.f_2 pageSize;
    private final StringBuilder content = new StringBuilder();
    private final Map<String, Object> resources = new HashMap<>();

    m0_2(w_2 document, x8.f_2 pageSize) {
        this.document = document;
        this.pageSize = pageSize;
    }

    public x8.f_2 R() {
        return pageSize;
    }

    public StringBuilder X() {
        return content;
    }

    public Map<String, Object> N() {
        return resources;
    }

    public w_2 F() {
        return document;
    }
}
