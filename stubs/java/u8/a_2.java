// Stands in for the HTML-to-PDF library's event (obfuscated u8.a_2): an event of a named type.
package u8;

public class a_2 {

    private final String type;

    public a_2(String type) {
        this.type = type;
    }
}
