// Stands in for the HTML-to-PDF library's base of CSS style properties (css.style.StyleProperty).
package css.style;

public abstract class StyleProperty {
}
