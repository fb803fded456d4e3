/*
 * Process-wide static state: one flag that is off by default and three tags that start empty.
 */
package app.camera.list;

public class AppFlags {
    public static boolean enabled = false;
    public static String tagOne = "";
    public static String tagTwo = "";
    public static String tagThree = "";
}
