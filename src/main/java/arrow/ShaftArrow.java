/*
 * Strokes a line whose dash pattern comes from its width and its own length, with one width as the
 * dash-on value. The three draw methods compute the pattern the same way except for the clamp
 * bound: drawWithEnds passes headLen alone, the other two headLen + width. drawWithEnds leaves
 * geometry to drawSegments, drawWithFixedEnds to computeEnds, and drawPlain strokes the given
 * points directly.
 */
package arrow;

import c9.Canvas;
import q8.ArrowStyle;
import x8.Vector2;

/**
 * A dashed line.
 */
public class ShaftArrow extends Arrow {

	public ShaftArrow(ArrowStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public void drawWithEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,  // line start/end
			float shrinkEndX, float shrinkEndY,
			float expandStartX, float expandStartY, Side side,
			float startNormX1, float startNormY1) {
		// With width 4, headLen is 6, and a clamped length of 20 becomes 16 below, giving a dash
		// of 4 on, 16 off and a gap argument of 4 + 8 = 12.
		float headLen = width * 1.5f;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen);
		// shrink line if necessary
		if (length > width) {
			// The shortening only applies when the length exceeds one width, so the result stays
			// above zero.
			length = length - width;
		}
		canvas.save().setLineWidth(width).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(width, length, width + length / 2);
		super.drawSegments(canvas, new Vector2(startX, startY, endX - startX, endY - startY),
				new float[] { shrinkEndX, expandStartX }, new float[] { shrinkEndY, expandStartY },
				side, startNormX1, startNormY1);
	}

	@Override
	public void drawWithFixedEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			Side side, float startNormX1, float startNormY1) {
		float headLen = width * 1.5f;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen + width);
		// shrink line if necessary
		if (length > width) {
			length = length - width;
		}
		float[] line = super.computeEnds(startX, startY, endX, endY, side);
		canvas.save().setLineWidth(width).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(width, length, width + length / 2)
				.moveTo(line[0], line[1]).lineTo(line[2], line[3]).stroke().restore();
	}

	@Override
	public void drawPlain(
			Canvas canvas,
			float startX, float startY, float endX,	float endY,
			Side side) {
		float headLen = width * 1.5f;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen + width);
		// shrink line if necessary
		if (length > width) {
			length = length - width;
		}
		canvas.save().setLineWidth(width).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(width, length, width + length / 2)
				.moveTo(startX, startY).lineTo(endX, endY).stroke().restore();
	}

	@Override
	public int getKind() {
		return 2;
	}

}
