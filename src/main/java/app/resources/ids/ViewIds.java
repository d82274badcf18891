/*
 * Three fixed integer identifiers, copied into callers at compile time.
 */
package app.resources.ids;

public final class ViewIds {

    public static final int first = 2131427332;
    public static final int second = 2131427365;
    public static final int third = 2131427377;

}
