// Stands in for the HTML-to-PDF library's border (obfuscated u9.a_2): a border of a given width.
package u9;

public class a_2 {

    private final float width;

    public a_2(float width) {
        this.width = width;
    }

    public float m() {
        return width;
    }
}
