/*
 * Draws an open arrow as two parallel copies of one shape, set apart across the line by twice a
 * third of the width. drawWithFixedEnds builds two quadrilaterals from the endpoints and the start
 * normal and fills both with a single fill call. drawPlain strokes two lines, each in its own
 * save/restore block. The side returned by findHeadSide picks both the first shape and the shift
 * that places the second.
 */
package arrow;

import c9.Canvas;
import q8.ArrowStyle;

public class OpenArrow extends Arrow {

	public OpenArrow(ArrowStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public void drawWithFixedEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			Side side, float startNormX1, float startNormY1) {
		// h is the offset across the line; h1 and h2 take a third of the start normal components
		// to slant the far corners.
		float h = width / 3;
		float h1 = startNormX1 / 3;
		float h2 = startNormY1 / 3;

		float x1 = startX;
		float y1 = startY;
		float x2 = endX;
		float y2 = endY;
		float x3 = 0;
		float y3 = 0;
		float x4 = 0;
		float y4 = 0;
		Side s = super.findHeadSide(x1, y1, x2, y2, side);
		// Example for TOP with width 6, start (0,0), end (10,0) and normal (3,3): h, h1 and h2 are
		// 2, 1 and 1, so the third corner is (11,2) and the fourth is (-1,2). If the side matches
		// none of the cases, both corners stay at the origin.
		switch (s) {
			case TOP:
				x3 = x2 + h2;
				y3 = y2 + h;
				x4 = x1 - h1;
				y4 = y1 + h;
				break;
			case RIGHT:
				x3 = x2 + h;
				y3 = y2 - h2;
				x4 = x1 + h;
				y4 = y1 + h1;
				break;
			case BOTTOM:
				x3 = x2 - h2;
				y3 = y2 - h;
				x4 = x1 + h1;
				y4 = y1 - h;
				break;
			case LEFT:
				x3 = x2 - h;
				y3 = y2 + h2;
				x4 = x1 - h;
				y4 = y1 - h1;
				break;
			default: break;
		}
		canvas.save().setFillPaint(ArrowPaint.color());
		ArrowPaint.applyFill(canvas);
		canvas.moveTo(x1, y1).lineTo(x2, y2).lineTo(x3, y3).lineTo(x4, y4).lineTo(x1, y1).closePath();
		// shift the whole outline away from the first one
		switch (s) {
			case TOP:
				x2 += 2 * h2; x1 -= 2 * h1;
				y2 += 2 * h ; y1 += 2 * h;
				x3 += 2 * h2; x4 -= 2 * h1;
				y3 += 2 * h ; y4 += 2 * h;
				break;
			case RIGHT:
				x2 += 2 * h; x1 += 2 * h;
				y2 -= 2 * h2 ; y1 += 2 * h1;
				x3 += 2 * h; x4 += 2 * h;
				y3 -= 2 * h2 ; y4 += 2 * h1;
				break;
			case BOTTOM:
				x2 -= 2 * h2; x1 += 2 * h1;
				y2 -= 2 * h ; y1 -= 2 * h;
				x3 -= 2 * h2; x4 += 2 * h1;
				y3 -= 2 * h ; y4 -= 2 * h;
				break;
			case LEFT:
				x2 -= 2 * h; x1 -= 2 * h;
				y2 += 2 * h2 ; y1 -= 2 * h1;
				x3 -= 2 * h; x4 -= 2 * h;
				y3 += 2 * h2 ; y4 -= 2 * h1;
				break;
			default: break;
		}
		canvas.moveTo(x1, y1).lineTo(x2, y2).lineTo(x3, y3).lineTo(x4, y4).lineTo(x1, y1).closePath().fill().restore();
	}

	@Override
	public void drawPlain(
			Canvas canvas,
			float startX, float startY, float endX,	float endY,
			Side side) {
		float h = width / 3;

		float x1 = startX;
		float y1 = startY;
		float x2 = endX;
		float y2 = endY;
		Side s = super.findHeadSide(x1, y1, x2, y2, side);
		switch (s) {
			case TOP: y2 = y1 = y1 - h; break;
			case RIGHT: x1 -= h; x2 -= h; y2 -= h; y1 += h; break;
			case BOTTOM: y2 = y1 = y1 + h; break;
			case LEFT: x1 += h; x2 += h; break;
			default: break;
		}
		canvas.save().setLineWidth(h).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.moveTo(x1, y1).lineTo(x2, y2).stroke().restore();
		// second line, shifted away from the first one
		switch (s) {
			case TOP: y2 += 2 * h ; y1 += 2 * h; break;
			case RIGHT: x2 += 2 * h; x1 += 2 * h; break;
			case BOTTOM: x2 -= 2 * h; y2 -= 2 * h ; x1 += 2 * h; y1 -= 2 * h; break;
			case LEFT: x2 -= 2 * h; y2 += 2 * h; x1 -= 2 * h; y1 -= 2 * h; break;
			default: break;
		}
		canvas.save().setLineWidth(h).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.moveTo(x1, y1).lineTo(x2, y2).stroke().restore();
	}

	@Override
	public int getKind() {
		return 3;
	}

}
