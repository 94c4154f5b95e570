/*
 * Holds one process-wide boolean that starts out false.
 */
package app.agreement;

public class Flags {
    public static boolean enabled = false;
}
