package app.disposal;

import app.disposable.Disposable;

/**
 * Something that holds Disposables: they can be put in, taken out, or taken out and disposed.
 */
public interface DisposableContainer {

  /** Puts the Disposable in; returns false (and disposes it) once the container is disposed. */
  boolean add(Disposable d);

  /** Takes the Disposable out without disposing it; returns true if it was held. */
  boolean remove(Disposable d);

  /** Takes the Disposable out and disposes it; returns true if it was held. */
  boolean removeAndDispose(Disposable d);
}
