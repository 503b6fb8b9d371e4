// Stands in for the HTML-to-PDF library's holder of numbered properties (properties.AttributeHolder).
package properties;

public interface AttributeHolder {

    boolean hasProperty(int property);

    <T> T getProperty(int property);

    <T> T getLocalProperty(int property);

    boolean hasLocalProperty(int property);

    <T> T getFallbackProperty(int property);

    void removeProperty(int property);

    void setProperty(int property, Object value);
}
