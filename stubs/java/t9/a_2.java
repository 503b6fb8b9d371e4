// Stands in for the HTML-to-PDF library's layout canvas (obfuscated t9.a_2): lays elements out in an area of a PDF canvas.
package t9;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final c9.d_2 canvas;
    private final x8.f_2 area;
    private final List<v9.e_2> elements = new ArrayList<>();
    private z8.m0_2 page;
    private boolean closed;

    public a_2(c9.d_2 canvas, x8.f_2 area) {
        this.canvas = canvas;
        this.area = area;
    }

    public void O0(z8.m0_2 page) {
        this.page = page;
    }

    public void F0(v9.e_2 element) {
        // Only kept; the library's canvas lays it out and draws it.
        elements.add(element);
    }

    public void close() {
        closed = true;
    }
}
