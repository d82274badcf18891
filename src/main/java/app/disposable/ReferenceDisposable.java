package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import app.helpers.NullChecks;

/** The base class for releasing functionality in the form of an AtomicReference resource holder. */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    ReferenceDisposable(T value) {
        // Null is refused because a null value is what marks this holder as disposed.
        super(NullChecks.requireNonNull(value, "value is null"));
    }

    /** Called with the current resource to dispose. */
    protected abstract void disposeValue(T value);

    @Override
    public final void dispose() {
        // The plain read skips a write once disposed. getAndSet gives the value to only one racing
        // caller, so disposeValue runs at most once.
        if (get() != null) {
            T value = getAndSet(null);
            if (value != null) {
                disposeValue(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
