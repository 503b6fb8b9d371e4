// Stands in for the bundled library's status in a status chain (obfuscated f6.g_2): its target and the status it follows.
package f6;

public interface g_2 {

    l6.b_2 h();

    g_2 i();
}
