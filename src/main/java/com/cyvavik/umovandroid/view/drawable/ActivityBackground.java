/*
 * Fills the whole canvas with the white_1 color resource, then draws a gradient band across the
 * top that blends from a color derived from that fill into the fill itself. The gradient drawable
 * is built once in the constructor and given new bounds on every draw, so the band follows the
 * current size.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.ColorUtils;

public class ActivityBackground extends Drawable {
	private GradientDrawable shadow;
	private int backgroundColor;
	
	public ActivityBackground(Context context, CustomTheme customTheme) {
		this.backgroundColor = context.getResources().getColor(R.color.white_1);
		
		// The band's first color comes from ColorUtils applied with -25 to the background color,
		// and the band ends in the background color, so it has no visible lower edge.
		int shadowColor = ColorUtils.addBrightnessToColor(-25, backgroundColor);
		this.shadow = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{shadowColor, backgroundColor});		
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		
		Rect r = getBounds();
		// The band runs from x 0 to the right edge and covers 2.5% of the height, truncated: a
		// height of 800 gives 20 pixels, and any height under 40 gives 0.
		this.shadow.setBounds(0, 0, r.right, (int)(r.height() * 0.025));
		this.shadow.draw(canvas);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

}
