// Stands in for the drawing library's line base class (arrow.Arrow): a line of a style, width and scale drawn along a side of a box.
package arrow;

import c9.Canvas;
import q8.ArrowStyle;
import x8.Vector2;

public abstract class Arrow {

    private final ArrowStyle style;
    protected final float width;
    private final float scale;

    protected Arrow(ArrowStyle style, float width, float scale) {
        this.style = style;
        this.width = width;
        this.scale = scale;
    }

    /** Draws the line between the given ends; a line that can't shorten or lengthen its ends draws them fixed. */
    public void drawWithEnds(Canvas canvas, float startX, float startY, float endX, float endY,
            float shrinkEndX, float shrinkEndY, float expandStartX, float expandStartY, Side side,
            float startNormX1, float startNormY1) {
        drawWithFixedEnds(canvas, startX, startY, endX, endY, side, startNormX1, startNormY1);
    }

    public abstract void drawWithFixedEnds(Canvas canvas, float startX, float startY, float endX, float endY,
            Side side, float startNormX1, float startNormY1);

    public abstract void drawPlain(Canvas canvas, float startX, float startY, float endX, float endY, Side side);

    public abstract int getKind();

    public ArrowStyle getStyle() {
        return style;
    }

    public float getScale() {
        return scale;
    }

    /** The gap closest to the wanted one that fits a whole number of times in the length. */
    protected float clampLength(double length, float wantedGap) {
        double gaps = Math.ceil(length / wantedGap);
        return gaps == 0 ? wantedGap : (float) (length / gaps);
    }

    /** The side a line from start to end is on when a box is drawn clockwise; the given side for a point. */
    protected Side findHeadSide(float startX, float startY, float endX, float endY, Side side) {
        float dx = endX - startX;
        float dy = endY - startY;
        if (dx == 0 && dy == 0) {
            return side;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx > 0 ? Side.TOP : Side.BOTTOM;
        }
        return dy < 0 ? Side.RIGHT : Side.LEFT;
    }

    /** The line's ends moved half its width out of the box, so the line lies on the side's outer half. */
    protected float[] computeEnds(float startX, float startY, float endX, float endY, Side side) {
        float half = width / 2;
        switch (findHeadSide(startX, startY, endX, endY, side)) {
            case TOP: startY += half; endY += half; break;
            case RIGHT: startX += half; endX += half; break;
            case BOTTOM: startY -= half; endY -= half; break;
            case LEFT: startX -= half; endX -= half; break;
            default: break;
        }
        return new float[] { startX, startY, endX, endY };
    }

    /** Strokes the segment with its end pulled in by the offsets at index 0 and its start pushed out by those at index 1, then restores the canvas. */
    protected void drawSegments(Canvas canvas, Vector2 segment, float[] offsetsX, float[] offsetsY, Side side,
            float startNormX1, float startNormY1) {
        float[] line = computeEnds(segment.x, segment.y, segment.x + segment.dx, segment.y + segment.dy, side);
        canvas.moveTo(line[0] - offsetsX[1], line[1] - offsetsY[1])
                .lineTo(line[2] - offsetsX[0], line[3] - offsetsY[0])
                .stroke()
                .restore();
    }
}
