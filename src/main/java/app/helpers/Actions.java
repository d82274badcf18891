/*
 * Shared no-op Runnable for places that require a callback but should do nothing.
 */
package app.helpers;

public final class Actions {

  private Actions() {
  }

  /** A Runnable that does nothing. */
  public static final Runnable EMPTY_RUNNABLE = new Runnable() {
    @Override
    public void run() {
    }

    @Override
    public String toString() {
      return "EmptyRunnable";
    }
  };
}
