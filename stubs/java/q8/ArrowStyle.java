// Stands in for the drawing library's colour (q8.ArrowStyle): red, green and blue from 0 to 1.
package q8;

public class ArrowStyle {

    final float red;
    final float green;
    final float blue;

    public ArrowStyle(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** The PDF operands of this colour, e.g. "0 0 0". */
    public String toOperands() {
        return red + " " + green + " " + blue;
    }

    /** The same colour darkened, as the second half of a split head is drawn. */
    public ArrowStyle darker() {
        return new ArrowStyle(red * 0.7f, green * 0.7f, blue * 0.7f);
    }
}
