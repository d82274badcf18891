/*
 * Holds one fixed integer resource id used for a layout.
 */
package app.resource;

public final class ViewIds {
  public static final int layoutId = 2131362573;
}
