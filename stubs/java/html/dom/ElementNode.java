// Stands in for the HTML-to-PDF library's mark of elements that the library makes itself (html.dom.ElementNode).
package html.dom;

public interface ElementNode {
}
