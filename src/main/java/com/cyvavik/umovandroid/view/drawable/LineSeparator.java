/*
 * Draws a 1-pixel horizontal line along the top of its bounds as a radial gradient centred on the
 * line. The protected gradientLine is shared with subclasses, which override draw to place it
 * elsewhere.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

public class LineSeparator extends Drawable {
	protected GradientDrawable gradientLine;
	
	public LineSeparator(int startColor, int endColor) {
		this.gradientLine = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
		// With the radial type, the colors spread out from a centre point, so startColor sits in
		// the middle and endColor toward the ends.
		this.gradientLine.setGradientType(GradientDrawable.RADIAL_GRADIENT);
	}
	
	@Override	
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		
		this.gradientLine.setBounds(r.left, r.top, r.right, r.top+1);
		this.gradientLine.setGradientCenter(0.5f, 0.5f);
		// Reset on every draw because the width can change; for 600-pixel-wide bounds the radius
		// is 300, reaching endColor at both ends.
		this.gradientLine.setGradientRadius(r.width( ) / 2);
		this.gradientLine.draw(canvas);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

}
