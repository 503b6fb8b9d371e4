// Stands in for the HTML-to-PDF library's unit value (obfuscated ba.p0_2): a length in points or a percentage.
package ba;

public class p0_2 {

    private final boolean point;
    private final float value;

    public p0_2(boolean point, float value) {
        this.point = point;
        this.value = value;
    }

    public static p0_2 b(float value) {
        return new p0_2(true, value);
    }

    public boolean f() {
        return point;
    }

    public float d() {
        return value;
    }
}
