/*
 * Stand-in for the game's input helper: keys by type and code with their names, the name lookup
 * and whether a keyboard key is down. Keys are down while the start (or a test) holds them.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    private static final Map<String, class_306> BY_NAME = new HashMap<>();
    private static final Set<Integer> DOWN = new HashSet<>();
    /** Keyboard keys with word names, as code and name pairs. */
    private static final String NAMED_KEYS = "32 space 256 escape 257 enter 258 tab 259 backspace 260 insert"
            + " 261 delete 262 right 263 left 264 down 265 up 266 page.up 267 page.down 268 home 269 end"
            + " 340 left.shift 341 left.control 342 left.alt 344 right.shift 345 right.control 346 right.alt";

    public static final class_306 field_16237 = register(class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "unknown");

    static {
        String[] pairs = NAMED_KEYS.split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            register(class_307.field_1668, Integer.parseInt(pairs[i]), pairs[i + 1]);
        }
        for (char c = 'a'; c <= 'z'; c++) {
            register(class_307.field_1668, Character.toUpperCase(c), String.valueOf(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            register(class_307.field_1668, c, String.valueOf(c));
        }
        for (int n = 0; n <= 9; n++) {
            register(class_307.field_1668, GLFW.GLFW_KEY_KP_0 + n, "keypad." + n);
        }
        for (int n = 1; n <= 25; n++) {
            register(class_307.field_1668, GLFW.GLFW_KEY_F1 + n - 1, "f" + n);
        }
        for (int button = 0; button <= GLFW.GLFW_MOUSE_BUTTON_LAST; button++) {
            register(class_307.field_1672, button, class_307.mouseName(button));
        }
    }

    private static class_306 register(class_307 type, int code, String tail) {
        class_306 key = new class_306(type, code, type.prefix + tail);
        type.byCode.put(code, key);
        BY_NAME.put(key.name, key);
        return key;
    }

    /** The key with this name; throws for a name it does not know. */
    public static class_306 method_15981(String name) {
        class_306 key = BY_NAME.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown key name: " + name);
        }
        return key;
    }

    /** Whether the keyboard key with this code is down. */
    public static boolean method_15987(class_1041 window, int code) {
        // The window argument is ignored in this stub, and the answer comes only from the set that
        // setDown fills, unlike the game, which asks GLFW whether the key is pressed in that
        // window.
        return DOWN.contains(code);
    }

    /** Holds or lets go of a keyboard key; mouse buttons are polled from the window instead. */
    public static void setDown(class_306 key, boolean down) {
        if (key.type == class_307.field_1668) {
            if (down) {
                DOWN.add(key.code);
            } else {
                DOWN.remove(key.code);
            }
        }
    }

    public static void releaseAll() {
        DOWN.clear();
    }

    public enum class_307 {
        field_1668("key.keyboard."),
        field_1672("key.mouse.");

        private final String prefix;
        private final Map<Integer, class_306> byCode = new HashMap<>();

        class_307(String prefix) {
            this.prefix = prefix;
        }

        static String mouseName(int button) {
            return switch (button) {
                case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "left";
                case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "right";
                case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "middle";
                default -> String.valueOf(button + 1);
            };
        }

        public class_306 method_1447(int code) {
            class_306 key = byCode.get(code);
            return key != null ? key
                    : new class_306(this, code, prefix + (this == field_1672 ? mouseName(code) : String.valueOf(code)));
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;
        private final String name;

        class_306(class_307 type, int code, String name) {
            this.type = type;
            this.code = code;
            this.name = name;
        }

        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }

        public String method_1441() {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof class_306 key && key.type == type && key.code == code;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, code);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
