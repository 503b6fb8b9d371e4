// Stands in for the HTML-to-PDF library's page flow that app.render's pieces call: a page's canvas and its area (top, right, bottom, left).
package app.render;

interface PageFlow {

    c9.d_2 getRenderer(z8.m0_2 page);

    float[] getArea();
}
