/*
 * Minimal NodeData that TableRowGrouper creates for its TBody and TR wrappers. It carries a
 * TagName and stores just one property, id 109, which setProperty and getProperty write and read.
 * Every other property method throws UnsupportedOperationException.
 */
package html.table;

import structure.Tag2;
import structure.TagName;

import properties.AttributeHolder;

public class HtmlElement implements NodeData, AttributeHolder {
  private TagName tag;
  private Object value;

  /**
   * The name may be null; TableRowGrouper passes null when no TBody wrapper is needed.
   */
  public HtmlElement(String name) {
    this.tag = new TagName(name);
  }

  @Override
  public boolean hasProperty(int flags) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Tag2 getTag() {
    return tag;
  }

  @Override
  public <T> T getProperty(int id) {
    return (T) (id == 109 ? value : null);
  }

  @Override
  public <T> T getLocalProperty(int id) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean hasLocalProperty(int flags) {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> T getFallbackProperty(int id) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void removeProperty(int flags) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setProperty(int id, Object obj) {
    if (id == 109) {
      value = obj;
    }
  }
}
