/*
 * Holds two resource id constants, the second set during class initialization.
 */
package app.ids;

public final class ResourceIds {
    public static final int firstId = 2131558541;
    public static final int secondId;

    static {
        secondId = 2131558568;
    }

}
