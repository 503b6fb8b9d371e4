// Stands in for the drawing library's two-tone line base class (arrow.SplitHeadArrow): its colour and the darker one of its other half.
package arrow;

import c9.Canvas;
import q8.ArrowStyle;
import q8.FillStyle;
import q8.StrokeStyle;

public abstract class SplitHeadArrow {

    private final ArrowStyle style;
    protected final float width;
    private final float scale;

    protected SplitHeadArrow(StrokeStyle style, float width, float scale) {
        this((ArrowStyle) style, width, scale);
    }

    protected SplitHeadArrow(FillStyle style, float width, float scale) {
        this((ArrowStyle) style, width, scale);
    }

    private SplitHeadArrow(ArrowStyle style, float width, float scale) {
        this.style = style;
        this.width = width;
        this.scale = scale;
    }

    public abstract int getKind();

    protected abstract void drawStartCap(Canvas canvas, Side side);

    protected abstract void drawEndCap(Canvas canvas, Side side);

    protected ArrowStyle getStyle() {
        return style;
    }

    protected ArrowStyle getAltStyle() {
        return style.darker();
    }
}
