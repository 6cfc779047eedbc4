/*
 * Empty concrete class with no fields or methods, open for subclassing.
 */
package unnamed;

public class SetsBase {
}
