/*
 * Stores two ints as a minimum and maximum, whatever order the arguments come in.
 */
package util.range;

public class Range {

  private final int max;
  private final int min;

  public Range(int a, int b) {
    // For example, Range(5, 2) gives min 2 and max 5.
    max = Math.max(a, b);
    min = Math.min(a, b);
  }

  public int getMax() {
    return max;
  }

  public int getMin() {
    return min;
  }
}
