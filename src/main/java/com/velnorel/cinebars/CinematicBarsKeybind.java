/*
 * Links the configured activation key to the shared reveal tween. tick runs once per client tick:
 * it rebinds the registered mapping whenever the config names a different key, and in TOGGLE mode
 * it flips a latch on each fresh press. advance runs once per rendered frame: it measures the time
 * between frames, restarts the tween when the desired visibility changes and steps the tween
 * forward. All of this state lives in static fields, and toggled and rawProgress expose it to
 * CinematicBarsState without advancing anything.
 */
package com.velnorel.cinebars;

import java.util.Locale;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Owns the activation keybind and turns it into a smooth 0..1 animation progress.
 *
 * The mapping is registered once under the "Cinematic Bars" category. Its bound key
 * is kept in sync with {@link CinematicBarsConfig#activationKey} so the input can be
 * moved by rewriting the config.
 *
 * Also drives the reveal animation. The visibility decision is resolved elsewhere
 * ({@link CinematicBarsState}); this class only does the tweening and timing.
 */
public final class CinematicBarsKeybind {

    /** Keybinding category shown in the controls list. */
    public static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(CinematicBars.MOD_ID, "main"));

    /** Default activation key: left shift, held to show the cinematic bars. */
    public static final String DEFAULT_KEY_NAME = "key.keyboard.left.shift";

    // --- animation + timing state ---

    /** The shared reveal-progress machine — one tween for the whole app. */
    private static final CinematicBarsAnimation ANIMATION = new CinematicBarsAnimation();

    /** Last observed desired-visible state, so a change of intent retriggers the tween. */
    private static Boolean lastWantsVisible = null;

    /** Nanosecond timestamp of the previous frame, for computing elapsed frame time. */
    private static long lastFrameNanos = -1L;

    /** Latched on/off state for TOGGLE mode (flips each key press). */
    private static boolean toggled = false;

    /** Key level seen on the previous tick, for detecting a fresh press in TOGGLE mode. */
    private static boolean lastDown = false;

    /** The one activation key mapping. Its key is rewritten to match config. */
    private static final class_304 MAPPING = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.cinebars.hold", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, CATEGORY));

    private CinematicBarsKeybind() {
    }

    /** Force the static initializer to run (idempotent); ensures the mapping is registered. */
    public static void register() {
        // Calling this loads the class, which registers MAPPING; kept as an explicit hook for the entrypoint.
    }

    public static class_304 mapping() {
        return MAPPING;
    }

    /** Resolves the configured activation key name back to a {@link class_3675.class_306}. */
    public static class_3675.class_306 configuredKey() {
        // The name is resolved from the config string on every call, so this lookup repeats on
        // each tick and in each key poll.
        String name = CinematicBarsConfig.get().activationKey;
        try {
            return class_3675.method_15981(name);
        } catch (Exception e) {
            // The warning is logged each time the fallback is taken, which can be on every tick
            // and poll while the config holds an unresolvable name.
            CinematicBars.LOGGER.warn("Unknown activation key \"{}\", falling back to left shift", name);
            return class_3675.method_15981(DEFAULT_KEY_NAME);
        }
    }

    /** Whether the TOGGLE-mode latch is currently on. */
    public static boolean toggled() {
        return toggled;
    }

    /** Drop the TOGGLE latch. */
    public static void resetToggle() {
        toggled = false;
        // Because lastDown is cleared too, a key still held at reset counts as a fresh press on
        // the next TOGGLE tick and turns the latch back on.
        lastDown = false;
    }

    /**
     * Keep the vanilla keybinding in step with config and update the TOGGLE latch.
     * Called once per game tick from the client tick event. Rendering-independent.
     */
    public static void tick() {
        class_3675.class_306 key = configuredKey();
        // Rebinds only when the bound key differs, so a config edit takes effect within one tick
        // without calling method_1422 on every tick.
        if (!MAPPING.method_1429().equals(key)) {
            MAPPING.method_1422(key);
        }

        CinematicBarsConfig cfg = CinematicBarsConfig.get();
        // Outside unpinned TOGGLE mode the latch is cleared on each tick, so switching back to
        // TOGGLE always starts with the latch off.
        if (cfg.pinned || cfg.activationMode != CinematicBarsConfig.ActivationMode.TOGGLE) {
            toggled = false;
            lastDown = false;
            return;
        }

        // An open screen taking the keyboard must not flip the latch.
        class_310 client = class_310.method_1551();
        // down follows the key while field_1755 is set too, so a key still held when field_1755
        // clears is not read as a new press.
        boolean down = isConfiguredKeyDown();
        // Edge detection: only the tick where down goes from false to true flips the latch, so
        // holding the key for many ticks flips it once.
        if (down && !lastDown && (client == null || client.field_1755 == null)) {
            toggled = !toggled;
        }
        lastDown = down;
    }

    /**
     * Whether the configured key is currently physically down, resolving mouse
     * buttons through {@link MouseState} and keyboard keys through the game's input helper.
     */
    public static boolean isConfiguredKeyDown() {
        class_3675.class_306 key = configuredKey();
        // The unknown key code is the same unbound test that isUnbound uses, and such a key always
        // reads as not down.
        if (key.method_1444() == GLFW.GLFW_KEY_UNKNOWN) {
            return false;
        }
        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null) {
            return false;
        }
        // Mouse-type keys are polled through MouseState with the key code as the button number;
        // every other type goes through class_3675.method_15987.
        if (key.method_1442() == class_3675.class_307.field_1672) {
            return MouseState.isButtonDown(client.method_22683().method_4490(), key.method_1444());
        }
        return class_3675.method_15987(client.method_22683(), key.method_1444());
    }

    /**
     * Advance the shared reveal animation toward the desired visible state and
     * return the current 0..1 progress.
     *
     * @param wantsVisible whether the bars should be animating in/out this frame
     * @param nanoTime     the render-frame nanosecond timestamp (e.g. {@code System.nanoTime()})
     */
    public static double advance(boolean wantsVisible, long nanoTime) {
        double deltaMillis;
        if (lastFrameNanos < 0L) {
            // With no earlier frame the first call steps by zero, and CinematicBarsAnimation.tick
            // treats a zero step as finishing the tween.
            deltaMillis = 0.0;
        } else {
            // Nanoseconds to milliseconds; e.g. frames 16,666,667 ns apart give about 16.67 ms.
            deltaMillis = (nanoTime - lastFrameNanos) / 1_000_000.0;
        }
        // Stored before clamping, so the next gap is measured from this frame rather than from an
        // older one.
        lastFrameNanos = nanoTime;
        // Guard against huge gaps (e.g. after a game pause) snapping the tween.
        if (deltaMillis < 0.0) {
            // A timestamp earlier than the previous one gives a negative gap; zero is used
            // instead, which settles the tween.
            deltaMillis = 0.0;
        } else if (deltaMillis > 250.0) {
            // e.g. a 2 s stall advances a 450 ms tween by only 250 ms, so it moves just over half
            // its length in that frame.
            deltaMillis = 250.0;
        }

        // lastWantsVisible starts as null, so the first call always starts a tween; after that a
        // tween starts only when wantsVisible flips, because restarting every frame would reset
        // the elapsed time each frame.
        if (lastWantsVisible == null || lastWantsVisible != wantsVisible) {
            lastWantsVisible = wantsVisible;
            if (wantsVisible) {
                // The duration is read when the tween starts, so a config change applies from the
                // next change in visibility.
                ANIMATION.reveal(CinematicBarsConfig.get().animationDurationMs);
            } else {
                ANIMATION.hide(CinematicBarsConfig.get().animationDurationMs);
            }
        }

        // Steps after any restart, so a new tween already advances in the frame that starts it.
        ANIMATION.tick(deltaMillis);
        return ANIMATION.progress();
    }

    /** Current 0..1 animation progress without advancing it. */
    public static double rawProgress() {
        return ANIMATION.progress();
    }

    // Presentation helpers

    public static boolean isUnbound(class_3675.class_306 key) {
        // Null and the unknown key code both count as unbound; code 0 is the left mouse button.
        return key == null || key.method_1444() == GLFW.GLFW_KEY_UNKNOWN;
    }

    /** A short, presentable label for the given key, e.g. "Left Shift". */
    public static String displayName(class_3675.class_306 key) {
        if (isUnbound(key)) {
            return "Unbound";
        }
        String name = key.method_1441();
        boolean mouse = key.method_1442() == class_3675.class_307.field_1672;
        // tail is the text after the type prefix, e.g. key.keyboard.left.shift gives left.shift; a
        // name without that prefix is used whole.
        String tail = name.replaceFirst("^key\\.[a-z]+\\.", "");
        if (mouse) {
            // Matches a substring anywhere in the full name, so any mouse name containing left
            // gives Left Mouse; other names use the tail, e.g. a tail of 4 gives Mouse 4.
            return name.contains("left") ? "Left Mouse"
                    : name.contains("right") ? "Right Mouse"
                    : name.contains("middle") ? "Middle Mouse" : "Mouse " + tail;
        }
        // Capitalise the words of the key name after its type prefix.
        if (tail.length() == 1) {
            // A single character is upper-cased whole, e.g. a gives A.
            return tail.toUpperCase(Locale.ROOT);
        }
        StringBuilder out = new StringBuilder();
        boolean capitalise = true;
        for (char c : tail.toCharArray()) {
            // Each separator becomes a space and capitalises the next character, e.g. a tail of
            // page.up gives Page Up.
            if (c == '.' || c == '_') {
                out.append(' ');
                capitalise = true;
            } else if (capitalise) {
                out.append(Character.toUpperCase(c));
                capitalise = false;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
