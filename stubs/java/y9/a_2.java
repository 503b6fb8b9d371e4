// Stands in for the HTML-to-PDF library's layout area (obfuscated y9.a_2): a page number and a box.
package y9;

public class a_2 {

    private final int pageNumber;
    private final x8.f_2 box;

    public a_2(int pageNumber, x8.f_2 box) {
        this.pageNumber = pageNumber;
        this.box = box;
    }

    public x8.f_2 b() {
        return box;
    }
}
