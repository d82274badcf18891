/*
 * Holds one fixed integer identifier that is copied into callers when they are compiled.
 */
package app.resources.ids;

public final class StringIds {

    public static final int stringValue = 2131755014;

}
