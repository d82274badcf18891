/*
 * Static helpers that hand each comparison request straight to ComparisonSupport and add no logic
 * of their own.
 */
package app.comparator;

import app.functional.ComparableSelector;

import java.util.Comparator;

public final class Comparators extends ComparatorsBase {

  /**
   * Returns a raw Comparator built from the selectors, so typed callers get unchecked warnings
   * from the compiler.
   */
  public static Comparator combine(final ComparableSelector... selectors) {
    return ComparisonSupport.compareBy(selectors);
  }

  public static <T extends Comparable<?>> int compareValues(T o1, T o2) {
    return ComparisonSupport.compareValues(o1, o2);
  }

  public static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
    return ComparisonSupport.naturalOrder();
  }
}
