/*
 * Holds the user settings as one lazily loaded instance that Gson reads from and writes to a JSON
 * file in the Fabric config directory. Every load passes the result through sanitise, so readers
 * of get see clamped numbers and a non-null curve, mode and key. Each nested enum pairs its
 * constants with lowercase ids and maps null or unknown ids to a default.
 */
package com.velnorel.cinematicbars;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class CinematicBarsConfig {
	/**
	 * Easing curves for the reveal animation. All of them map [0, 1] onto [0, 1], so the choice
	 * changes how the bars move without changing how far they travel.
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
			return this.id;
		}

		public double apply(double progress) {
			// Every curve is evaluated only on [0, 1], whatever progress the caller passes.
			double t = progress < 0.0 ? 0.0 : Math.min(progress, 1.0);

			return switch (this) {
				case LINEAR -> t;
				case SMOOTHSTEP -> t * t * (3.0 - 2.0 * t);
				case SMOOTHERSTEP -> t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
				case EASE_IN_QUAD -> t * t;
				// A quadratic ease-in up to the midpoint, mirrored after it; both halves meet at
				// 0.5, e.g. t = 0.25 gives 0.125 and t = 0.75 gives 0.875.
				case EASE_IN_OUT -> t < 0.5 ? 2.0 * t * t : 1.0 - Math.pow(-2.0 * t + 2.0, 2.0) / 2.0;
				case EASE_OUT_QUAD -> 1.0 - (1.0 - t) * (1.0 - t);
				case EASE_OUT_CUBIC -> 1.0 - Math.pow(1.0 - t, 3.0);
				case EASE_OUT_QUARTIC -> 1.0 - Math.pow(1.0 - t, 4.0);
				// At t = 1 the formula would stop 2^-10, about 0.001, short of 1, so the end point
				// is forced to exactly 1.
				case EASE_OUT_EXPO -> t >= 1.0 ? 1.0 : 1.0 - Math.pow(2.0, -10.0 * t);
			};
		}

		/**
		 * Null or unrecognised ids fall back to EASE_OUT_QUAD, the same default the field and
		 * sanitise use.
		 */
		public static Curve fromId(String id) {
			if (id != null) {
				for (Curve curve : values()) {
					if (curve.id.equals(id)) {
						return curve;
					}
				}
			}
			return EASE_OUT_QUAD;
		}
	}

	public enum ActivationMode {
		/** Bars are shown while the key is physically held. */
		HOLD("hold"),
		/** A press turns the bars on and they stay on until the next press turns them off. */
		TOGGLE("toggle");

		private final String id;

		ActivationMode(String id) {
			this.id = id;
		}

		public String id() {
			return this.id;
		}

		/**
		 * Null or unrecognised ids fall back to HOLD.
		 */
		public static ActivationMode fromId(String id) {
			if (id != null) {
				for (ActivationMode mode : values()) {
					if (mode.id.equals(id)) {
						return mode;
					}
				}
			}
			return HOLD;
		}
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Null until load runs; each load swaps in a new object, so a reference taken from get earlier
	 * keeps the old values.
	 */
	private static CinematicBarsConfig instance;

	/** Height of each bar as a percentage of the screen height. */
	public double barHeightPercent = 8.0;

	/**
	 * Width of the fade between a bar's solid core and the view, as a percentage of that bar's
	 * own height. This is a gradient, not a stroke — the bar gradually dissolves into the world
	 * rather than ending in a hard edge.
	 */
	public double edgeFeatherPercent = 22.0;

	/** Duration of the bars' slide in and out, in milliseconds. */
	public int animationDurationMs = 450;

	public Curve curve = Curve.EASE_OUT_QUAD;

	/** When enabled, the bars stay on permanently. */
	public boolean pinned = false;

	public ActivationMode activationMode = ActivationMode.HOLD;

	/** The key held (or press to toggle) to reveal the bars, resolved via {@code InputConstants}. */
	public String activationKey = CinematicBarsKeybind.DEFAULT_KEY_NAME;

	/**
	 * Whether the bars keep showing when the game UI is hidden with the HUD toggle. By default
	 * they stay visible.
	 */
	public boolean showWhenHudHidden = true;

	public static CinematicBarsConfig get() {
		if (instance == null) {
			load();
		}

		return instance;
	}

	private static Path configPath() {
		return FabricLoader.getInstance().getConfigDir().resolve("cinematic-bars.json");
	}

	/**
	 * A missing, unreadable, malformed or empty file (Gson reads empty input as null) all yield
	 * defaults; fields absent from the JSON keep their initializer values because Gson builds the
	 * object with the no-argument constructor.
	 */
	public static void load() {
		Path path = configPath();
		CinematicBarsConfig loaded = null;

		if (Files.exists(path)) {
			try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
				loaded = GSON.fromJson(reader, CinematicBarsConfig.class);
			} catch (Exception e) {
				CinematicBars.LOGGER.warn("Could not read {}, using defaults", path, e);
			}
		}

		if (loaded == null) {
			loaded = new CinematicBarsConfig();
		}

		loaded.sanitise();
		instance = loaded;
	}

	/**
	 * Writes whatever get returns, loading from disk first if nothing is loaded; failures are
	 * logged and swallowed.
	 */
	public static void save() {
		Path path = configPath();

		try {
			Files.createDirectories(path.getParent());

			try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
				GSON.toJson(get(), writer);
			}
		} catch (Exception e) {
			CinematicBars.LOGGER.warn("Could not write {}", path, e);
		}
	}

	/** Clamps values loaded from disk to ranges the renderer can actually handle. */
	public void sanitise() {
		// NaN is tested separately because it fails both comparisons; e.g. 30 becomes 25 and -2
		// becomes 0.
		if (Double.isNaN(this.barHeightPercent) || this.barHeightPercent < 0.0) {
			this.barHeightPercent = 0.0;
		} else if (this.barHeightPercent > 25.0) {
			this.barHeightPercent = 25.0;
		}

		if (Double.isNaN(this.edgeFeatherPercent) || this.edgeFeatherPercent < 0.0) {
			this.edgeFeatherPercent = 0.0;
		} else if (this.edgeFeatherPercent > 100.0) {
			this.edgeFeatherPercent = 100.0;
		}

		// e.g. 9000 becomes 5000 and -10 becomes 0.
		this.animationDurationMs = Math.max(0, Math.min(this.animationDurationMs, 5000));

		// Gson stores enums by constant name, so an unknown name in the file deserialises to null
		// and is reset here.
		if (this.curve == null) {
			this.curve = Curve.EASE_OUT_QUAD;
		}

		if (this.activationMode == null) {
			this.activationMode = ActivationMode.HOLD;
		}

		if (this.activationKey == null || this.activationKey.isBlank()) {
			this.activationKey = CinematicBarsKeybind.DEFAULT_KEY_NAME;
		}
	}
}
