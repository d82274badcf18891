package app.core;

/** Holds one int value, set when the holder is made. */
public class ValueHolder {
  protected int value;

  public ValueHolder(int value) {
    this.value = value;
  }
}
