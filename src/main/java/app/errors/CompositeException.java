package app.errors;

import java.util.List;

/** Carries several Throwables at once, each attached as a suppressed exception. */
public final class CompositeException extends RuntimeException {

  public CompositeException(List<Throwable> errors) {
    super(errors.size() + " exceptions occurred.");
    for (Throwable t : errors) {
      addSuppressed(t != null ? t : new NullPointerException("Throwable was null!"));
    }
  }
}
