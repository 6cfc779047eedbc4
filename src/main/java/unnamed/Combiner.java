/*
 * Merges a processed object with its original into one result.
 */
package unnamed;

public interface Combiner {

  Object combine(Object processed, Object original);
}
