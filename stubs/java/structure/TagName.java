// Stands in for the HTML-to-PDF library's named structure tag (structure.TagName).
package structure;

public class TagName implements Tag2 {

    private final String name;

    public TagName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
