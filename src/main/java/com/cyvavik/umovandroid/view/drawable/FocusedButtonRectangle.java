/*
 * Draws a frame as four gradient strips, one on each edge of the bounds. Each strip starts in the
 * given color at the edge and ends in a copy of that color whose alpha is set to 0 by
 * setAlphaChannelToColor. The strips are built once with the requested corner radius and placed
 * against getBounds on every draw, so the frame follows resizes.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.cyvavik.umovandroid.lib.theme.ColorUtils;

public class FocusedButtonRectangle extends Drawable {
	/**
	 * Depth of each strip into the bounds, in pixels; bounds narrower or shorter than 28 make
	 * opposite strips overlap.
	 */
	private static final int THICKNESS = 14;
	
	private GradientDrawable leftBorder;
	private GradientDrawable rightBorder;
	private GradientDrawable topBorder;
	private GradientDrawable bottomBorder;
	
	public FocusedButtonRectangle(int color, int cornerRadius) {
		int noColor = ColorUtils.setAlphaChannelToColor(0, color);
		leftBorder = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{color, noColor});
		leftBorder.setCornerRadius(cornerRadius);

		rightBorder = new GradientDrawable(Orientation.RIGHT_LEFT, new int[]{color, noColor});
		rightBorder.setCornerRadius(cornerRadius);
		
		topBorder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{color, noColor});
		topBorder.setCornerRadius(cornerRadius);
		
		bottomBorder = new GradientDrawable(Orientation.BOTTOM_TOP, new int[]{color, noColor});
		bottomBorder.setCornerRadius(cornerRadius);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		
		// The side strips span the full height and the top and bottom strips span the full width,
		// so every corner square is painted twice.
		leftBorder.setBounds(r.left, r.top, r.left + THICKNESS, r.bottom);
		leftBorder.draw(canvas);
		
		rightBorder.setBounds(r.right - THICKNESS, r.top, r.right, r.bottom);
		rightBorder.draw(canvas);
		
		topBorder.setBounds(r.left, r.top, r.right, r.top + THICKNESS);
		topBorder.draw(canvas);
		
		bottomBorder.setBounds(r.left, r.bottom - THICKNESS, r.right, r.bottom);
		bottomBorder.draw(canvas);
	}

	@Override
	public int getOpacity() {
		// Translucent because the strips blend toward the alpha-0 color and the middle of the
		// bounds is never painted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

}
