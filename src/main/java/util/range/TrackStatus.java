/*
 * Four track states, of which only PASS_THROUGH and COMPRESSING count as active.
 */
package util.range;

public enum TrackStatus {
  ABSENT,
  REMOVING,
  PASS_THROUGH,
  COMPRESSING;

  public boolean isActive() {
    switch (this) {
      case PASS_THROUGH:
      case COMPRESSING:
        return true;
      case REMOVING:
      case ABSENT:
        return false;
      default:
        // Reached only if a constant is added without a case here.
        throw new RuntimeException("Unexpected track status: " + this);
    }
  }
}
