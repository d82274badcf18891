package app.util;

import java.util.HashSet;
import java.util.Set;

/** A plain set of objects; not thread-safe, callers lock. */
public final class ObjectSet<T> {

  private final Set<T> items = new HashSet<>();

  /** Returns false if the value was already held. */
  public boolean add(T value) {
    return items.add(value);
  }

  /** Returns true if the value was held and has been taken out. */
  public boolean remove(T value) {
    return items.remove(value);
  }

  /** A snapshot of the held values. */
  public Object[] keys() {
    return items.toArray();
  }
}
