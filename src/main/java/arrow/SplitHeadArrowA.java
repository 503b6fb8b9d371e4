/*
 * Sets the fill paint for the two caps of a split-head arrow; nothing here draws. The start cap
 * uses the main style on the left or top side and the alternate style on right or bottom, and the
 * end cap uses the reverse.
 */
package arrow;

import c9.Canvas;
import q8.FillStyle;
import q8.StrokeStyle;

public class SplitHeadArrowA extends SplitHeadArrow {

	public SplitHeadArrowA(StrokeStyle style, float width, float scale) {
		super(style, width, scale);
	}

	public SplitHeadArrowA(FillStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public int getKind() {
		return 5;
	}

	@Override
	protected void drawStartCap(Canvas canvas, Side side) {
		switch (side) {
			case LEFT:
			case TOP: canvas.setFillPaint(getStyle()); break;
			case RIGHT:
			case BOTTOM: canvas.setFillPaint(getAltStyle()); break;
			default: break;
		}
	}

	@Override
	protected void drawEndCap(Canvas canvas, Side side) {
		switch (side) {
			case LEFT:
			case TOP: canvas.setFillPaint(getAltStyle()); break;
			case RIGHT:
			case BOTTOM: canvas.setFillPaint(getStyle()); break;
			default: break;
		}
	}

}
