/*
 * Turns the config and a reveal progress into letterbox geometry and writes it as coloured quads
 * into any vertex consumer. Geometry.of sizes the bars from the screen height and the config
 * percentages and turns progress into a slide offset; emitQuads then draws the top bar shifted up
 * and the bottom bar shifted down by that offset, each as a solid part plus a gradient.
 */
package com.velnorel.cinematicbars;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.ARGB;

/**
 * Everything the overlay draws, computed and emitted without touching the rendering backend.
 */
public final class CinematicBarsRenderer {
	private static final int OPAQUE_BLACK = ARGB.color(255, 0, 0, 0);
	private static final int CLEAR = ARGB.color(0, 0, 0, 0);

	private CinematicBarsRenderer() {
	}

	/**
	 * Everything the overlay draws this frame: the screen size it fits, how tall each bar is,
	 * how wide its feather fade is, and how many pixels off-screen the bars currently sit.
	 */
	public record Geometry(int width, int height, int barHeight, int feather, double slide) {
		/**
		 * Resolves the geometry for a frame, or {@code null} when nothing would be visible —
		 * an empty screen or a non-positive bar height. Progress is clamped to [0, 1].
		 */
		public static Geometry of(int width, int height, double progress) {
			if (width <= 0 || height <= 0) {
				return null;
			}

			CinematicBarsConfig config = CinematicBarsConfig.get();
			int barHeight = (int) Math.round(height * config.barHeightPercent / 100.0);
			if (barHeight <= 0) {
				return null;
			}

			int feather = (int) Math.round(barHeight * config.edgeFeatherPercent / 100.0);
			// Keeps the feather within the bar, so coreHeight is never negative.
			feather = Math.max(0, Math.min(feather, barHeight));

			double clamped = progress < 0.0 ? 0.0 : Math.min(progress, 1.0);
			// Example: height 480 at 8% gives barHeight 38 and feather round(8.36) = 8; progress 0
			// gives slide 46, pushing the whole 38-pixel bar off-screen, and progress 0.5 gives
			// 23.
			double slide = (1.0 - clamped) * (barHeight + feather);
			return new Geometry(width, height, barHeight, feather, slide);
		}

		/** Height of each bar's solid part, without its fade. */
		public int coreHeight() {
			return this.barHeight - this.feather;
		}
	}

	/**
	 * Emits {@code geometry} as quads into {@code vertices}: the top bar fades to clear at its
	 * lower edge, the bottom bar fades in from clear at its upper edge.
	 */
	public static void emitQuads(VertexConsumer vertices, Geometry geometry) {
		double slide = geometry.slide();
		float width = geometry.width();
		float height = geometry.height();
		int barHeight = geometry.barHeight();
		int feather = geometry.feather();

		// The top bar: black above, its tail dissolving to clear at the edge.
		float topShift = (float) -slide;
		if (feather <= 0) {
			quad(vertices, 0, topShift, width, barHeight + topShift, OPAQUE_BLACK, OPAQUE_BLACK);
		} else {
			int coreHeight = geometry.coreHeight();
			// At 100% feather the core is zero, so only the gradient quad is drawn.
			if (coreHeight > 0) {
				quad(vertices, 0, topShift, width, coreHeight + topShift, OPAQUE_BLACK, OPAQUE_BLACK);
			}
			quad(vertices, 0, coreHeight + topShift, width, barHeight + topShift, OPAQUE_BLACK, CLEAR);
		}

		// The bottom bar: fading in from clear at its top edge, solid black below.
		float bottomShift = (float) slide;
		// The bottom bar's top edge before sliding, e.g. 480 - 38 = 442.
		int start = geometry.height() - barHeight;
		if (feather <= 0) {
			quad(vertices, 0, start + bottomShift, width, height + bottomShift, OPAQUE_BLACK, OPAQUE_BLACK);
		} else {
			quad(vertices, 0, start + bottomShift, width, start + feather + bottomShift, CLEAR, OPAQUE_BLACK);
			// True exactly when the core height is positive, mirroring the top bar's check.
			if (start + feather < height) {
				quad(vertices, 0, start + feather + bottomShift, width, height + bottomShift, OPAQUE_BLACK, OPAQUE_BLACK);
			}
		}
	}

	/**
	 * Vertices go top-left, bottom-left, bottom-right, top-right; both top corners take topColor
	 * and both bottom ones bottomColor, so colour blends only vertically.
	 */
	private static void quad(VertexConsumer vertices, float x0, float y0, float x1, float y1, int topColor, int bottomColor) {
		vertices.addVertex(x0, y0, 0.0F).setColor(topColor);
		vertices.addVertex(x0, y1, 0.0F).setColor(bottomColor);
		vertices.addVertex(x1, y1, 0.0F).setColor(bottomColor);
		vertices.addVertex(x1, y0, 0.0F).setColor(topColor);
	}
}
