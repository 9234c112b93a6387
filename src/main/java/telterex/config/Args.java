/*
 * Defines three public static string constants and no behavior.
 */
package telterex.config;

public class Args {

    public static final String ARGS = "Args";

    public static final String LIMITED = "limited";

    public static final String LAUNCH_URL = "launch_url";
}
