package app.disposal;

import app.disposable.Disposable;

/**
 * The shared Disposable with nothing behind it. It reports itself as disposed from the start, so
 * a holder set to it reads as "nothing running"; dispose does nothing.
 */
public enum EmptyDisposable implements Disposable {
  INSTANCE;

  @Override
  public void dispose() {
    // nothing to release
  }

  @Override
  public boolean isDisposed() {
    return true;
  }
}
