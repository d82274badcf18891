/*
 * ValueHolder subclass whose no-argument constructor always passes 1 to super.
 */
package app.state;

import app.core.ValueHolder;

public class CounterHolder extends ValueHolder {
  public CounterHolder() {
    super(1);
  }
}
