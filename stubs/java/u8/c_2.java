// Stands in for the HTML-to-PDF library's event handler (obfuscated u8.c_2).
package u8;

public interface c_2 {

    void a(a_2 event);
}
