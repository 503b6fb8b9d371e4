// Stands in for the bundled library's status target (obfuscated l6.b_2), the object a status chain is about.
package l6;

public interface b_2 {
}
