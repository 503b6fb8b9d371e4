// Stands in for the HTML-to-PDF library's renderer (obfuscated ca.z_2): lays its content out in a context.
package ca;

public interface z_2 {

    y9.c_2 Q(y9.b_2 layoutContext);
}
