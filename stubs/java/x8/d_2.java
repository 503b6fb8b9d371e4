// Stands in for the HTML-to-PDF library's page size (obfuscated x8.d_2): a page rectangle from the origin.
package x8;

public class d_2 extends f_2 {

    public d_2(float width, float height) {
        super(0, 0, width, height);
    }
}
