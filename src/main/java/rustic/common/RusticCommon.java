/*
 * Holds the mod id and display name; init has an empty body.
 */
package rustic.common;

public final class RusticCommon
{
    public static final String MOD_ID = "rustic";
    public static final String MOD_NAME = "Rustic";

    private RusticCommon() {}

    public static void init() {
    }
}
