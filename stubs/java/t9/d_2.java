// Stands in for the HTML-to-PDF library's property container (obfuscated t9.d_2): numbered properties, own and default.
package t9;

public interface d_2 {

    boolean G(int key);

    <T1> T1 R(int key);

    <T1> T1 X(int key);

    boolean e(int key);

    <T1> T1 g(int key);

    void i0(int key);

    void o(int key, Object value);
}
