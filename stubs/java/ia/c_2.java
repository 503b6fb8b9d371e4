// Stands in for the HTML-to-PDF library's styled node (obfuscated ia.c_2): its resolved CSS declarations.
package ia;

import java.util.Map;

public interface c_2 {

    Map<String, String> d();
}
