/*
 * Sets the fill paint for the two caps of a split-head arrow; nothing here draws. The start cap
 * uses the alternate style on the left or top side and the main style on right or bottom, and the
 * end cap uses the reverse, mirroring SplitHeadArrowA.
 */
package arrow;

import c9.Canvas;
import q8.FillStyle;
import q8.StrokeStyle;

public class SplitHeadArrowD extends SplitHeadArrow {

	public SplitHeadArrowD(StrokeStyle style, float width, float scale) {
		super(style, width, scale);
	}

	public SplitHeadArrowD(FillStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public int getKind() {
		return 8;
	}

	@Override
	protected void drawStartCap(Canvas canvas, Side side) {
		switch (side) {
			case LEFT:
			case TOP: canvas.setFillPaint(getAltStyle()); break;
			case RIGHT:
			case BOTTOM: canvas.setFillPaint(getStyle()); break;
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
