/*
 * Strokes a line with a dash pattern whose on-length is zero and whose off-length comes from the
 * clamped start-to-end distance, with line cap 1 throughout. drawWithEnds hands geometry to
 * drawSegments and drawWithFixedEnds to computeEnds. drawPlain strokes the points itself after
 * possibly shortening a horizontal line.
 */
package arrow;

import c9.Canvas;
import q8.ArrowStyle;
import x8.Vector2;

/**
 * A line with a zero-length dash pattern.
 */
public class TailArrow extends Arrow {

	public TailArrow(ArrowStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public void drawWithEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			float shrinkEndX, float shrinkEndY,
			float expandStartX, float expandStartY, Side side,
			float startNormX1, float startNormY1) {
		// headLen is 2.5 widths and only bounds clampLength; with width 2 the bound is 5, and a
		// clamped length of 12 gives a dash of 0 on, 12 off and a gap argument of 6.
		float headLen = width * 2.5f;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen);
		canvas.save().setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineWidth(width).setLineCap(1).setLineDash(0, length, length / 2);
		super.drawSegments(canvas, new Vector2(startX, startY, endX - startX, endY - startY),
				new float[] { shrinkEndX, expandStartX }, new float[] { shrinkEndY, expandStartY },
				side, startNormX1, startNormY1);
	}

	@Override
	public void drawWithFixedEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY, Side side,
			float startNormX1, float startNormY1) {
		float headLen = width * 2.5f;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen);
		float[] line = super.computeEnds(startX, startY, endX, endY, side);
		canvas.save().setStrokePaint(ArrowPaint.color()).setLineWidth(width).setLineCap(1);
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(0, length, length / 2)
				.moveTo(line[0], line[1]).lineTo(line[2], line[3]).stroke().restore();
	}

	@Override
	public void drawPlain(
			Canvas canvas,
			float startX, float startY, float endX,	float endY,
			@SuppressWarnings("unused") Side side) {
		float headLen = width * 2.5f;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen);
		// horizontal lines end one line width earlier
		float x = Math.abs(endY - startY) < 0.0005f ? endX - width : endX;
		// The horizontal test allows a vertical difference under 0.0005; from (0,5) to (40,5) at
		// width 2 the stroke ends at x = 38, while a sloped line keeps its end x.
		canvas.save();
		canvas.setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineWidth(width);
		canvas.setLineCap(1);
		canvas.setLineDash(0, length, length / 2).moveTo(startX, startY).lineTo(x, endY).stroke();
		canvas.restore();
	}

	@Override
	public int getKind() {
		return 4;
	}

}
