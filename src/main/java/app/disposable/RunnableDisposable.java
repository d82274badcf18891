/*
 * Adapts a Runnable to ReferenceDisposable: disposeValue runs it, and toString shows the disposed
 * flag next to the held value.
 */
package app.disposable;

/** Runs its Runnable once, on the first dispose. */
final class RunnableDisposable extends ReferenceDisposable<Runnable> {

    RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    protected void disposeValue(Runnable value) {
        value.run();
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
