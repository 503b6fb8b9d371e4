package util.range;

/**
 * Range that also keeps both values in the order they were given.
 */
public class ReversedRange extends Range {

  private final int start;
  private final int end;

  public ReversedRange(int start, int end) {
    // The superclass sorts the pair; these fields keep the given order, so start may exceed end.
    super(start, end);
    this.start = start;
    this.end   = end;
  }

  public int getEnd() {
    return end;
  }

  public int getStart() {
    return start;
  }
}
