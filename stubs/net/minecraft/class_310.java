/*
 * Stand-in for the game's client (not the game): the one instance with the world, player, open
 * screen, options and window that the mod reads. The start sets these fields as it plays.
 */
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The world; null outside one. */
    public Object field_1687;
    /** The player; null outside a world. */
    public Object field_1724;
    /** The open screen; null while playing. */
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }
}
