// Stands in for the drawing library's device CMYK colour (q8.FillStyle), kept as its RGB equivalent.
package q8;

public class FillStyle extends ArrowStyle {

    public FillStyle(float cyan, float magenta, float yellow, float black) {
        super((1 - cyan) * (1 - black), (1 - magenta) * (1 - black), (1 - yellow) * (1 - black));
    }
}
