// Stands in for the HTML-to-PDF library's block element (obfuscated v9.e_2): a box of numbered properties with a role.
package v9;

import java.util.HashMap;
import java.util.Map;

public class e_2 {

    private final Map<Integer, Object> properties = new HashMap<>();
    private final Accessibility accessibility = new Accessibility();
    private boolean fillAvailableArea;

    public e_2 i1(boolean fillAvailableArea) {
        this.fillAvailableArea = fillAvailableArea;
        return this;
    }

    public void o(int key, Object value) {
        properties.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T X(int key) {
        return (T) properties.get(key);
    }

    public Accessibility K() {
        return accessibility;
    }

    public static class Accessibility {

        private String role;

        public Accessibility r(String role) {
            this.role = role;
            return this;
        }
    }
}
