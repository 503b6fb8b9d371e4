/*
 * Places the parent's radial gradient line in a 4-pixel strip on the bottom edge rather than a
 * 1-pixel line at the top.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;

public class BottomLineSeparator extends LineSeparator {

	public BottomLineSeparator(int startColor, int endColor) {
		super(startColor, endColor);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		
		gradientLine.setBounds(r.left, r.bottom - 4, r.right, r.bottom);
		gradientLine.setGradientCenter(0.5f, 0.5f);
		gradientLine.setGradientRadius(r.width( ) / 2);
		gradientLine.draw(canvas);
	}

}
