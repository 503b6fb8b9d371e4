/*
 * Draws arrow shafts by measuring the start-to-end distance, turning it into a dash pattern and
 * passing all drawing to a new PlainLine built with the same style, width and scale. Each of the
 * three draw entry points repeats the same dash computation and forwards its own arguments to the
 * matching PlainLine method, so a change to the pattern has to be made in all three.
 */
package arrow;

import c9.Canvas;
import q8.ArrowStyle;

/**
 * A dashed line drawn by a {@link PlainLine}.
 */
public class FletchedArrow extends Arrow {

	public FletchedArrow(ArrowStyle style, float width, float scale) {
		super(style, width, scale);
	}

	@Override
	public void drawWithEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,  // line start/end
			float shrinkEndX, float shrinkEndY,
			float expandStartX, float expandStartY, Side side,
			float startNormX1, float startNormY1) {
		// The head length is five line widths; with width 2 it is 10, and the length passed to
		// clampLength is bounded by 10 + 3.5 * 2 = 17.
		float headLen = width * 5;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen + 3.5f * width);
		// shrink line if necessary
		if (length > headLen) {
			length = length - headLen;
		}
		// PlainLine takes headLen as dash-on, the shortened length as dash-off and headLen +
		// length / 2 as the gap argument; at width 2 a clamped length of 30 becomes 20, giving 10,
		// 20 and 20.
		new PlainLine(
				getStyle(),
				width, getScale(),
				headLen, length, headLen + length / 2).drawWithEnds(
						canvas,
						startX, startY,  endX, endY,  // line start/end
						shrinkEndX, shrinkEndY,
						expandStartX, expandStartY,
						side,
						startNormX1, startNormY1);
	}

	@Override
	public void drawWithFixedEnds(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			Side side, float startNormX1, float startNormY1) {
		float headLen = width * 5;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen + 3.5f * width);
		// shrink line if necessary
		if (length > headLen) {
			length = length - headLen;
		}
		new PlainLine(
				getStyle(),
				width, getScale(),
				headLen, length, headLen + length / 2).drawWithFixedEnds(
						canvas,
						startX, startY,  endX, endY,  // line start/end
						side,
						startNormX1, startNormY1);
	}

	@Override
	public void drawPlain(
			Canvas canvas,
			float startX, float startY, float endX, float endY,
			Side side) {
		float headLen = width * 5;
		float length = super.clampLength(
				Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)),
				headLen + 3.5f * width);
		// shrink line if necessary
		if (length > headLen) {
			length = length - headLen;
		}
		new PlainLine(
				getStyle(),
				width, getScale(),
				headLen, length, headLen + length / 2).drawPlain(
						canvas,
						startX, startY,  endX, endY, // line start/end
						side);
	}

	@Override
	public int getKind() {
		return 1;
	}

}
