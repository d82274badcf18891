package app.disposable;

/**
 * A resource that can be disposed.
 */
public interface Disposable {

  /**
   * Dispose the resource.
   */
  void dispose();

  /**
   * In CompositeDisposable and ReferenceDisposable this turns true once dispose has run.
   */
  boolean isDisposed();
}
