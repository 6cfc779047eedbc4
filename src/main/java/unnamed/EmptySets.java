/*
 * Exposes Kotlin's shared empty set singleton as a Java Set of any element type.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.EmptySet;

public class EmptySets extends SetsBase {

  @SuppressWarnings("unchecked")
  public static final <T> Set<T> emptySet() {
    return (Set) EmptySet.INSTANCE;
  }
}
