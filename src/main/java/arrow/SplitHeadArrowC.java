/*
 * Sets the fill paint for the two caps of a split-head arrow; nothing here draws. Both caps share
 * one mapping: the main style on the left or top side and the alternate style on right or bottom,
 * and other sides leave the paint unchanged.
 */
package arrow;

import c9.Canvas;
import q8.FillStyle;
import q8.StrokeStyle;

public class SplitHeadArrowC extends SplitHeadArrow {

	public SplitHeadArrowC(StrokeStyle style, float width, float scale) {
		super(style, width, scale);
	}

	public SplitHeadArrowC(FillStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public int getKind() {
		return 7;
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
			case TOP: canvas.setFillPaint(getStyle()); break;
			case RIGHT:
			case BOTTOM: canvas.setFillPaint(getAltStyle()); break;
			default: break;
		}
	}

}
