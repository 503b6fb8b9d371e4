/*
 * Paints four 9-pixel gradient strips inside the edges of its bounds. The left and top strips
 * share one fixed pair of colors and the right and bottom strips share another, each fading from
 * its edge inward. The strips are built once with the given corner radius and placed against the
 * current bounds on every draw.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

public class PressedButtonIntrusion extends Drawable {
	/**
	 * Strip depth in pixels; bounds under 18 wide or tall make opposite strips overlap.
	 */
	private static final int THICKNESS = 9;
	private GradientDrawable leftBorder;
	private GradientDrawable rightBorder;
	private GradientDrawable topBorder;
	private GradientDrawable bottomBorder;
	
	public PressedButtonIntrusion(int cornerRadius) {
		this.leftBorder = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{0x55000000, 0x00000000});
		this.leftBorder.setCornerRadius(cornerRadius);
		
		this.rightBorder = new GradientDrawable(Orientation.RIGHT_LEFT, new int[]{0x55FFFFFF, 0x00FFFFFF});
		this.rightBorder.setCornerRadius(cornerRadius);
		
		this.topBorder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0x55000000, 0x00000000});
		this.topBorder.setCornerRadius(cornerRadius);
		
		this.bottomBorder = new GradientDrawable(Orientation.BOTTOM_TOP, new int[]{0x55FFFFFF, 0x00FFFFFF});
		this.bottomBorder.setCornerRadius(cornerRadius);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		
		// The order is left, right, top, bottom, so where strips meet at a corner the later strip
		// is drawn over the earlier one.
		this.leftBorder.setBounds(r.left, r.top, r.left + THICKNESS, r.bottom);
		this.leftBorder.draw(canvas);
		
		this.rightBorder.setBounds(r.right - THICKNESS, r.top, r.right, r.bottom);
		this.rightBorder.draw(canvas);
		
		this.topBorder.setBounds(r.left, r.top, r.right, r.top + THICKNESS);
		this.topBorder.draw(canvas);
		
		this.bottomBorder.setBounds(r.left, r.bottom - THICKNESS, r.right, r.bottom);
		this.bottomBorder.draw(canvas);
	}

	@Override
	public int getOpacity() {
		// Translucent because only the edge strips are painted and each one fades out.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

}
