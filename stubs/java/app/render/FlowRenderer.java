// Stands in for the HTML-to-PDF library's document renderer that app.render's pieces call: page flows and the layout's start and end.
package app.render;

public abstract class FlowRenderer {

    abstract PageFlow getPageFlow(int pageNumber);

    abstract void prepareLayout();

    abstract void finishLayout();
}
