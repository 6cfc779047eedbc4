/*
 * One mutable, process-wide static string that starts empty, not null.
 */
package unnamed;

/**
 * The text the typed-text editor starts from.
 */
public final class TextStore {
    public static String text = "";
}
