/*
 * Holds a font size as a float, starting from the parsed "font-size" default and replaced whenever
 * a new size string is parsed.
 */
package css.font;

import css.style.PropertyDefaults;
import css.style.StyleProperty;
import css.units.SizeParser;

public class FontSizeStyle extends StyleProperty {

  private float fontSize = SizeParser.parse(PropertyDefaults.get("font-size"));

  public float getFontSize() {
    return fontSize;
  }

  public void setFontSize(String fontSize) {
    this.fontSize = SizeParser.parse(fontSize);
  }
}
