/*
 * One shared Unit instance whose string form is kotlin.Unit.
 */
package unnamed;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    /**
     * Always returns {@code kotlin.Unit}.
     */
    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
