/*
 * Pure static bit arithmetic on packed ARGB ints.
 */
package com.cyvavik.umovandroid.lib.theme;

/**
 * Colour arithmetic for the custom theme.
 */
public class ColorUtils {

	/**
	 * The colour with its alpha replaced by alpha (0 to 255).
	 */
	public static int setAlphaChannelToColor(int alpha, int color) {
		// Alpha 128 on 0xFF112233 gives 0x80112233; only the low eight bits of alpha are kept.
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
