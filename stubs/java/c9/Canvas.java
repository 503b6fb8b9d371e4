// Stands in for the drawing library's canvas (c9.Canvas): writes PDF path and graphics-state operators.
package c9;

import q8.ArrowStyle;

public class Canvas {

    private final StringBuilder content = new StringBuilder();

    private Canvas write(String operators) {
        content.append(operators).append('\n');
        return this;
    }

    public Canvas save() {
        return write("q");
    }

    public Canvas restore() {
        return write("Q");
    }

    public Canvas setLineWidth(float width) {
        return write(width + " w");
    }

    public Canvas setLineCap(int cap) {
        return write(cap + " J");
    }

    public Canvas setLineDash(float on, float off, float phase) {
        return write("[" + on + " " + off + "] " + phase + " d");
    }

    public Canvas setStrokePaint(ArrowStyle color) {
        return write(color.toOperands() + " RG");
    }

    public Canvas setFillPaint(ArrowStyle color) {
        return write(color.toOperands() + " rg");
    }

    public Canvas moveTo(float x, float y) {
        return write(x + " " + y + " m");
    }

    public Canvas lineTo(float x, float y) {
        return write(x + " " + y + " l");
    }

    public Canvas closePath() {
        return write("h");
    }

    public Canvas stroke() {
        return write("S");
    }

    public Canvas fill() {
        return write("f");
    }

    /** The operators written so far, as a PDF content stream holds them. */
    public String getContent() {
        return content.toString();
    }
}
