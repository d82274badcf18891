package app.errors;

public final class Errors {

  private Errors() {
  }

  /**
   * Rethrows the errors nothing should catch and carry on from (VM errors such as
   * OutOfMemoryError, ThreadDeath, LinkageError); returns for anything else.
   */
  @SuppressWarnings("deprecation")
  public static void throwIfFatal(Throwable t) {
    if (t instanceof VirtualMachineError) {
      throw (VirtualMachineError) t;
    } else if (t instanceof ThreadDeath) {
      throw (ThreadDeath) t;
    } else if (t instanceof LinkageError) {
      throw (LinkageError) t;
    }
  }
}
