package app.util;

public final class ExceptionUtil {

  private ExceptionUtil() {
  }

  /**
   * Throws an Error as it is; otherwise returns the Throwable as a RuntimeException (itself when
   * it is one, else wrapped) so callers can write {@code throw propagate(t)}.
   */
  public static RuntimeException propagate(Throwable t) {
    if (t instanceof Error) {
      throw (Error) t;
    }
    if (t instanceof RuntimeException) {
      return (RuntimeException) t;
    }
    return new RuntimeException(t);
  }
}
