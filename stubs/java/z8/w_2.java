// Stands in for the HTML-to-PDF library's PDF document (obfuscated z8.w_2): its pages, numbered from 1.
package z8;

import java.util.ArrayList;
import java.util.List;

public class w_2 {

    private final List<m0_2> pages = new ArrayList<>();

    public m0_2 addPage(x8.f_2 pageSize) {
        m0_2 page = new m0_2(this, pageSize);
        pages.add(page);
        return page;
    }

    public int s0(m0_2 page) {
        return pages.indexOf(page) + 1;
    }
}
