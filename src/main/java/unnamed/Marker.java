/*
 * Empty final class whose only role is to implement Markable.
 */
package unnamed;

public final class Marker implements Markable {
}
