package app.disposable;

import java.util.ArrayList;
import java.util.List;

import app.disposal.DisposableContainer;
import app.errors.CompositeException;
import app.errors.Errors;
import app.helpers.NullChecks;
import app.util.ExceptionUtil;
import app.util.ObjectSet;

/**
 * A Disposable container that can hold onto multiple other Disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {


  /**
   * Created on the first put. It is null before that and again after dispose has detached it.
   */
  ObjectSet<Disposable> disposables;

  /**
   * Volatile so the checks made outside the lock see a dispose done on another thread.
   */
  volatile boolean disposed;

  /**
   * Takes the given Disposable out of this container without disposing it.
   *
   * @param disposable the Disposable to take out, not null
   * @return {@code true} if it was held and has been taken out, {@code false} otherwise
   */
  @Override
  public boolean remove(Disposable disposable) {
    NullChecks.requireNonNull(disposable, "Disposable item is null");

    // Fast path without the lock. It is checked again inside because dispose may run in between.
    if (disposed) {
      return false;
    }

    synchronized (this) {
      if (disposed) {
        return false;
      }

      ObjectSet<Disposable> set = disposables;
      if (set != null) {
        if (set.remove(disposable)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Puts the given Disposable into this container, or disposes it if the
   * container has already been disposed.
   *
   * @param d the Disposable to put in, not null
   * @return {@code true} if it was put in, {@code false} if this container has been disposed
   */
  @Override
  public boolean add(Disposable d) {
    NullChecks.requireNonNull(d, "d is null");
    if (!disposed) {
      synchronized (this) {
        if (!disposed) {
          ObjectSet<Disposable> set = disposables;
          if (set == null) {
            set = new ObjectSet<>();
            disposables = set;
          }
          set.add(d);
          return true;
        }
      }
    }
    // Reached only once the container is disposed, so the incoming item is disposed instead of
    // being dropped.
    d.dispose();
    return false;
  }

  @Override
  public void dispose() {
    if (!disposed) {
      ObjectSet<Disposable> set;
      synchronized (this) {
        if (disposed) {
          return;
        }
        disposed = true;
        set = disposables;
        // The set is detached under the lock but disposed after leaving it, so no dispose code
        // runs while the lock is held.
        disposables = null;
      }
      disposeAll(set);
    }
  }

  /** Takes the given Disposable out of this container and disposes it if it was held. */
  @Override
  public boolean removeAndDispose(Disposable d) {
    // remove takes d out of the set, so d is disposed only if this container held it.
    if (remove(d)) {
      d.dispose();
      return true;
    }
    return false;
  }

  void disposeAll(ObjectSet<Disposable> set) {
    if (set == null) {
      return;
    }
    List<Throwable> errors = null;

    // Every item gets its dispose call even when earlier ones throw; failures that
    // Errors.throwIfFatal lets through are collected.
    for (Object o : set.keys()) {
      if (o instanceof Disposable) {
        try {
          ((Disposable) o).dispose();
        } catch (Throwable ex) {
          Errors.throwIfFatal(ex);
          if (errors == null) {
            errors = new ArrayList<Throwable>();
          }
          errors.add(ex);
        }
      }
    }
    if (errors != null) {
      // One failure is rethrown by itself; two or more are wrapped in a CompositeException.
      if (errors.size() == 1) {
        throw ExceptionUtil.propagate(errors.get(0));
      }
      throw new CompositeException(errors);
    }
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }
}
