package app.helpers;

public final class NullChecks {

  private NullChecks() {
  }

  /** Returns the value, or throws a NullPointerException with the message when it is null. */
  public static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }
}
