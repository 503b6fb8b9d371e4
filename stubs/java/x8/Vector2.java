// Stands in for the drawing library's segment (x8.Vector2): a start point and the offset to its end.
package x8;

public class Vector2 {

    public final float x;
    public final float y;
    public final float dx;
    public final float dy;

    public Vector2(float x, float y, float dx, float dy) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }
}
