// Stands in for the HTML-to-PDF library's rectangle (obfuscated x8.f_2), in points.
package x8;

public class f_2 {

    private float x;
    private float y;
    private float width;
    private float height;

    public f_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public f_2(f_2 rectangle) {
        this(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    /** Moves the sides in by the margins (out when reverse is set); returns this rectangle. */
    public f_2 a(float top, float right, float bottom, float left, boolean reverse) {
        int sign = reverse ? -1 : 1;
        x += sign * left;
        width -= sign * (left + right);
        y += sign * bottom;
        height -= sign * (top + bottom);
        return this;
    }

    public float s() {
        return y;
    }

    public float k() {
        return height;
    }

    public void J(float y) {
        this.y = y;
    }

    public void F(float height) {
        this.height = height;
    }
}
