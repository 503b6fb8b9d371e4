// Stands in for the drawing library's side of a box that a line is drawn on (arrow.Side).
package arrow;

public enum Side {
    NONE, TOP, RIGHT, BOTTOM, LEFT
}
