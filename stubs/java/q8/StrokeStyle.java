// Stands in for the drawing library's device RGB colour (q8.StrokeStyle).
package q8;

public class StrokeStyle extends ArrowStyle {

    public StrokeStyle(float red, float green, float blue) {
        super(red, green, blue);
    }
}
