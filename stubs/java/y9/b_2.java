// Stands in for the HTML-to-PDF library's layout context (obfuscated y9.b_2): the area offered to a renderer.
package y9;

public class b_2 {

    private final a_2 area;

    public b_2(a_2 area) {
        this.area = area;
    }
}
