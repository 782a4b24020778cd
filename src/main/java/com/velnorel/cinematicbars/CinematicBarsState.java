/*
 * Ties input, animation and drawing together each frame. beginFrame measures real elapsed time,
 * asks the config and keybind whether the bars are wanted, retargets the single shared animation
 * toward 1 or 0 when that answer changes, and stores the frame's progress and wish. shouldRender
 * and renderWorldLayer then use those stored values, so they reflect the last beginFrame call.
 */
package com.velnorel.cinematicbars;

import net.minecraft.client.Minecraft;

public final class CinematicBarsState {
	private static final CinematicBarsAnimation ANIMATION = new CinematicBarsAnimation();

	/** The world-space renderer, created on first use and reused afterwards. */
	private static CinematicBarsWorldOverlay worldOverlay;

	/** Desired visibility as of the last frame, used to detect transitions and restart the tween. */
	private static Boolean lastWantsVisible;

	/** Wall-clock anchoring so animation speed is independent of frame rate and pauses. */
	private static long lastFrameNanos = -1L;

	/** Progress captured once per frame in {@link #beginFrame()}. */
	private static double frameProgress;

	/** Whether the bars are wanted this frame, captured alongside {@link #frameProgress}. */
	private static boolean frameWanted;

	private CinematicBarsState() {
	}

	private static boolean wantsVisible(CinematicBarsConfig config) {
		if (config.pinned) {
			return true;
		}
		return config.activationMode == CinematicBarsConfig.ActivationMode.TOGGLE
			? CinematicBarsKeybind.toggled()
			: CinematicBarsKeybind.isConfiguredKeyDown();
	}

	/** Eased reveal progress — exactly what the renderers use to place the bars. */
	public static double progress() {
		return frameProgress;
	}

	/** The animation's current progress, not the per-frame snapshot. */
	public static double rawProgress() {
		return ANIMATION.progress();
	}

	/**
	 * Advances the reveal animation from wall-clock time and freezes this frame's progress for
	 * rendering.
	 */
	public static void beginFrame() {
		CinematicBarsConfig config = CinematicBarsConfig.get();
		long nowNanos = System.nanoTime();

		// The first frame has no earlier timestamp and counts as zero elapsed; nanoseconds divide
		// by 1e6 to give milliseconds.
		double deltaMillis = lastFrameNanos < 0L ? 0.0 : (nowNanos - lastFrameNanos) / 1.0e6;
		lastFrameNanos = nowNanos;

		// Cap the step so a long stall cannot jump the animation far ahead; negative clock
		// steps are treated as no time passing.
		if (deltaMillis < 0.0) {
			deltaMillis = 0.0;
		} else if (deltaMillis > 250.0) {
			deltaMillis = 250.0;
		}

		boolean wanted = wantsVisible(config);
		// lastWantsVisible starts null, so the first frame always starts a tween; since that frame's
		// delta is 0, tick settles straight at the target and the bars start in place without
		// animating.
		if (lastWantsVisible == null || lastWantsVisible != wanted) {
			lastWantsVisible = wanted;
			if (wanted) {
				ANIMATION.reveal(config.animationDurationMs);
			} else {
				ANIMATION.hide(config.animationDurationMs);
			}
		}

		// Ticking after any retarget lets a new tween advance by this frame's delta right away.
		ANIMATION.tick(deltaMillis);
		frameWanted = wanted;
		frameProgress = ANIMATION.progress();
	}

	/** Whether there is anything to render right now; cheap and allocation-free for fast exits. */
	public static boolean shouldRender() {
		Minecraft client = Minecraft.getInstance();
		if (client.level == null || client.player == null) {
			return false;
		}

		// No bars while a screen is open.
		if (client.gui == null || client.gui.screen() != null) {
			return false;
		}

		CinematicBarsConfig config = CinematicBarsConfig.get();
		// Checked here too so a zero height returns before any geometry or overlay work.
		if (config.barHeightPercent <= 0.0) {
			return false;
		}

		if (!config.showWhenHudHidden && hudHidden(client)) {
			return false;
		}

		// Render while the animation is still easing out, too.
		return frameWanted || ANIMATION.progress() > 0.0;
	}

	/** Whether the HUD is currently hidden. */
	private static boolean hudHidden(Minecraft client) {
		return client.gui != null && client.gui.hud.isHidden();
	}

	/** Draws the bars through the world overlay when there is anything to show. */
	public static void renderWorldLayer() {
		if (!shouldRender()) {
			return;
		}

		// Built on the first frame that actually draws, then reused, so its buffers exist only
		// once needed.
		if (worldOverlay == null) {
			worldOverlay = new CinematicBarsWorldOverlay();
		}

		worldOverlay.render(progress());
	}
}
