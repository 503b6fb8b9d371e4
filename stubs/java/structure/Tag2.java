// Stands in for the HTML-to-PDF library's structure tag (structure.Tag2): a tag by name.
package structure;

public interface Tag2 {

    String getName();
}
