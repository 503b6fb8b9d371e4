// Stands in for the drawing library's line paint (arrow.ArrowPaint): the colour that lines and heads are drawn in.
package arrow;

import c9.Canvas;
import q8.ArrowStyle;

class ArrowPaint {

    private static final ArrowStyle COLOR = new ArrowStyle(0, 0, 0);

    static ArrowStyle color() {
        return COLOR;
    }

    static void applyFill(Canvas canvas) {
        canvas.setFillPaint(COLOR);
    }

    static void applyStroke(Canvas canvas) {
        canvas.setStrokePaint(COLOR);
    }
}
