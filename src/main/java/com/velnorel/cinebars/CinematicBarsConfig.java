/*
 * Holds the mod's settings as one mutable static instance, which the animation, keybind and state
 * code read through get() on every tick or frame. load replaces that instance with the one Gson
 * parses from cinebars.json in the Fabric config directory, and keeps the defaults if the file is
 * missing, empty or unreadable. It then sanitises the result. save sanitises the instance and
 * writes it back as pretty-printed JSON. Gson maps the public fields by their names and stores the
 * enums by their constant names.
 */
package com.velnorel.cinebars;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

/**
 * User-tunable settings for Cinematic Bars.
 *
 * Persisted as JSON at {@code config/cinebars.json}.
 */
public final class CinematicBarsConfig {

    /** How the activation key drives the bars. */
    public enum ActivationMode {
        HOLD("hold"),
        TOGGLE("toggle");

        private final String id;

        ActivationMode(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Matches trimmed, lower-cased text against each id, e.g. " Toggle " gives TOGGLE, while
         * null or any unmatched text gives HOLD.
         */
        public static ActivationMode fromId(String id) {
            if (id != null) {
                String needle = id.trim().toLowerCase(Locale.ROOT);
                for (ActivationMode mode : values()) {
                    if (mode.id.equals(needle)) {
                        return mode;
                    }
                }
            }
            return HOLD;
        }
    }

    /**
     * Easing for the bar reveal, as a small, self-contained curve list.
     */
    public enum Curve {
        LINEAR("linear"),
        SMOOTHSTEP("smoothstep"),
        SMOOTHERSTEP("smootherstep"),
        EASE_IN_QUAD("ease_in_quad"),
        EASE_IN_OUT("ease_in_out"),
        EASE_OUT_QUAD("ease_out_quad"),
        EASE_OUT_CUBIC("ease_out_cubic"),
        EASE_OUT_QUARTIC("ease_out_quartic"),
        EASE_OUT_EXPO("ease_out_expo");

        private final String id;

        Curve(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /** Maps linear {@code progress}, clamped to [0, 1], to eased progress. */
        public double apply(double progress) {
            // Clamping keeps each curve inside its range; EASE_OUT_EXPO at u = 1 still gives 1 -
            // 2^-10 ≈ 0.999, which is why the animation settles on its target instead of relying
            // on the curve.
            double u = progress < 0.0 ? 0.0 : (progress > 1.0 ? 1.0 : progress);
            return switch (this) {
                case LINEAR -> u;
                // Smoothstep 3u² - 2u³; e.g. u = 0.25 gives 0.0625 × 2.5 = 0.15625.
                case SMOOTHSTEP -> u * u * (3.0 - 2.0 * u);
                case SMOOTHERSTEP -> u * u * u * (u * (u * 6.0 - 15.0) + 10.0);
                case EASE_IN_QUAD -> u * u;
                // The first half is a quadratic ease-in and the second half a mirrored ease-out;
                // both give 0.5 at u = 0.5, and u = 0.75 gives 1 - 0.25 / 2 = 0.875.
                case EASE_IN_OUT -> u < 0.5 ? 2.0 * u * u : 1.0 - Math.pow(-2.0 * u + 2.0, 2.0) / 2.0;
                case EASE_OUT_QUAD -> 1.0 - (1.0 - u) * (1.0 - u);
                case EASE_OUT_CUBIC -> 1.0 - Math.pow(1.0 - u, 3.0);
                case EASE_OUT_QUARTIC -> 1.0 - Math.pow(1.0 - u, 4.0);
                case EASE_OUT_EXPO -> 1.0 - Math.pow(2.0, -10.0 * u);
            };
        }

        public static Curve fromId(String id) {
            if (id != null) {
                String needle = id.trim().toLowerCase(Locale.ROOT);
                for (Curve curve : values()) {
                    if (curve.id.equals(needle)) {
                        return curve;
                    }
                }
            }
            // Null or unmatched ids fall back to EASE_OUT_QUAD, the same default that the field
            // and sanitise use.
            return EASE_OUT_QUAD;
        }
    }

    /** Bar thickness as a percentage of screen height (0 disables the effect). */
    public double barHeightPercent = 8.0;

    /**
     * Inner edge feather width, 0..100 (% of one bar's height). 0 = crisp bar edge;
     * higher values fade (feather) the inner edge over that distance.
     */
    public double edgeFeatherPercent = 22.0;

    /** Duration of the bar slide-in, in milliseconds. */
    public int animationDurationMs = 450;

    /** Easing curve that shapes the slide-in. */
    public Curve curve = Curve.EASE_OUT_QUAD;

    /**
     * When true the cinematic bars stay deployed permanently, regardless of the
     * activation key or {@link #activationMode}.
     */
    public boolean pinned = false;

    /** Hold the key (press-and-hold) or toggle on/off with a press. */
    public ActivationMode activationMode = ActivationMode.HOLD;

    /** Translation key of the input that activates the bars (e.g. "key.keyboard.left.shift"). */
    public String activationKey = CinematicBarsKeybind.DEFAULT_KEY_NAME;

    /** Whether to keep the bars on screen while the vanilla HUD is hidden (F1). */
    public boolean showWhenHudHidden = true;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * load replaces this object wholesale, so any caller that keeps the result of get() holds the
     * old settings after a reload.
     */
    private static CinematicBarsConfig instance = new CinematicBarsConfig();

    public static CinematicBarsConfig get() {
        return instance;
    }

    public static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(CinematicBars.MOD_ID + ".json");
    }

    /** Loads config from disk, falling back to defaults on any problem. */
    public static void load() {
        Path path = configPath();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson starts from the no-arg constructor, so fields missing from the file keep
                // their defaults; an empty file parses to null, and the current instance is kept.
                CinematicBarsConfig loaded = GSON.fromJson(reader, CinematicBarsConfig.class);
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (Exception e) {
                // Parse errors and I/O errors are both caught here, and the instance from before
                // the load stays in place.
                CinematicBars.LOGGER.error("Could not read {}, falling back to defaults", path, e);
            }
        }
        // Always sanitise so partial or hand-edited files stay valid.
        instance.sanitise();
    }

    /** Persists the current config to disk. */
    public static void save() {
        // Sanitising before writing keeps out-of-range values out of the file, even when code set
        // the fields directly.
        instance.sanitise();
        Path path = configPath();
        try {
            // Creates the config directory if it is absent, so the first save does not fail.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            CinematicBars.LOGGER.error("Could not write {}", path, e);
        }
    }

    /** Clamps fields to sane ranges and fills nulls so a bad file can't break the mod. */
    public void sanitise() {
        // Height is capped at 25; 0 is allowed, and shouldRender then skips drawing.
        barHeightPercent = clamp(barHeightPercent, 0.0, 25.0);
        edgeFeatherPercent = clamp(edgeFeatherPercent, 0.0, 100.0);
        // The int is widened to a double for clamp and then cast back; e.g. -100 becomes 0 (an
        // instant snap in the animation) and 9000 becomes 5000.
        animationDurationMs = (int) clamp(animationDurationMs, 0.0, 5000.0);
        if (curve == null) {
            curve = Curve.EASE_OUT_QUAD;
        }
        if (activationMode == null) {
            activationMode = ActivationMode.HOLD;
        }
        // Only null or whitespace-only names are reset here; any other name stays as written and
        // is dealt with by configuredKey's fallback at lookup time.
        if (activationKey == null || activationKey.isBlank()) {
            activationKey = CinematicBarsKeybind.DEFAULT_KEY_NAME;
        }
    }

    private static double clamp(double value, double min, double max) {
        // Returns min below the range and max above it; e.g. clamp(30, 0, 25) gives 25.
        return value < min ? min : (value > max ? max : value);
    }
}
