/*
 * Strokes a straight line with a dash pattern fixed at construction, and is the drawing back end
 * that FletchedArrow builds on each call. Each draw method sets the line width, the ArrowPaint
 * colour and stroke settings, and the dash inside a canvas save before issuing geometry.
 */
package arrow;

import c9.Canvas;
import q8.ArrowStyle;
import x8.Vector2;

/**
 * A line with a dash pattern.
 */
public class PlainLine extends Arrow {

	private final float dashOn;
	private final float dashOff;
	private final float dashGap;

	/**
	 * Fixes scale at 1.
	 */
	public PlainLine(ArrowStyle style, float width, float dashOn, float dashOff, float dashGap) {
		this(style, width, 1, dashOn, dashOff, dashGap);
	}

	public PlainLine(ArrowStyle style, float width, float scale,
			float dashOn, float dashOff, float dashGap) {
		super(style, width, scale);
		this.dashOn = dashOn;
		this.dashOff = dashOff;
		this.dashGap = dashGap;
	}

	@Override
	public void drawWithEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			float shrinkEndX, float shrinkEndY,
			float expandStartX, float expandStartY, Side side,
			float startNormX1, float startNormY1) {
		canvas.save().setLineWidth(width).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(dashOn, dashOff, dashGap);
		// The segment is given as an origin plus its delta, and the two arrays pair the shrunk end
		// with the expanded start, x values in one and y values in the other, for drawSegments to
		// trim against the side and start normal.
		super.drawSegments(canvas, new Vector2(startX, startY, endX - startX, endY - startY),
				new float[] { shrinkEndX, expandStartX }, new float[] { shrinkEndY, expandStartY },
				side, startNormX1, startNormY1);
	}

	@Override
	public void drawWithFixedEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			Side side, float startNormX1, float startNormY1) {
		// computeEnds yields start x, start y, end x, end y in that order, as the moveTo and
		// lineTo below read them.
		float[] line = super.computeEnds(startX, startY, endX, endY, side);
		canvas.save().setLineWidth(width).setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(dashOn, dashOff, dashGap)
				.moveTo(line[0], line[1]).lineTo(line[2], line[3]).stroke().restore();
	}

	@Override
	public void drawPlain(
			Canvas canvas,
			float startX, float startY, float endX,	float endY,
			@SuppressWarnings("unused") Side side) {
		canvas.save().setStrokePaint(ArrowPaint.color());
		ArrowPaint.applyStroke(canvas);
		canvas.setLineDash(dashOn, dashOff, dashGap).setLineWidth(width)
				.moveTo(startX, startY).lineTo(endX, endY).stroke().restore();
	}

	@Override
	public int getKind() {
		return 9;
	}

}
