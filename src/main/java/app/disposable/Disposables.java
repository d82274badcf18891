/*
 * Static factories for Disposable values: a shared empty instance or a wrapped Runnable.
 */
package app.disposable;

import app.disposal.EmptyDisposable;
import app.helpers.Actions;
import app.helpers.NullChecks;

public final class Disposables {

  public static Disposable empty() {
    return EmptyDisposable.INSTANCE;
  }

  /**
   * Unlike empty(), this makes a new wrapper around a runnable that does nothing.
   */
  public static Disposable never() {
    return fromRunnable(Actions.EMPTY_RUNNABLE);
  }

  public static Disposable fromRunnable(Runnable action) {
    NullChecks.requireNonNull(action, "run is null");
    return new RunnableDisposable(action);
  }


}
