/*
 * Brightens or darkens an ARGB color by adding one offset to each of its red, green and blue
 * channels, clamping each to 0 to 255.
 */
package com.cyvavik.umovandroid.util;

public class ColorUtils {
	
	public static int addBrightnessToColor (int brightness, int inputColor) {
       int red = (inputColor & 0x00FF0000) >> 16;
       int green = (inputColor & 0x0000FF00) >> 8;
       int blue = (inputColor & 0x000000FF);
       // The arithmetic shift sign-extends alpha, but shifting it back left restores it; for
       // example, 0xFF336699 plus 20 gives 0xFF477AAD.
       int alpha = (inputColor & 0xFF000000) >> 24;

       alpha = alpha << 24;
       red = ColorUtils.addBrightnessToColorComponent(brightness, red) << 16;
       green = ColorUtils.addBrightnessToColorComponent(brightness, green) << 8;
       blue = ColorUtils.addBrightnessToColorComponent(brightness, blue);

       return alpha | red | green | blue;
	} 
	
	private static int addBrightnessToColorComponent (int brightness, int colorComponent) {
        int addedColorComponent = colorComponent + brightness;

        if (addedColorComponent > 255) {
                addedColorComponent = 255;
        } else if (addedColorComponent < 0) {
                addedColorComponent = 0;
        }
        return addedColorComponent;
	}
}
