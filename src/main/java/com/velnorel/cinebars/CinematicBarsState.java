/*
 * Combines the config and the input into the bars' visibility and rendering decisions.
 * wantsVisible gives pinned priority and otherwise reads the TOGGLE latch or the live key state,
 * depending on the mode. progressForThisFrame feeds that into the shared tween with
 * System.nanoTime, and each call advances the tween. shouldRender checks the client state and the
 * config, and reads progress without advancing it.
 */
package com.velnorel.cinebars;

import net.minecraft.class_310;

/**
 * The one place that decides whether the cinematic bars are deployed and how far
 * along the slide-in they are. The tween itself runs through
 * {@link CinematicBarsKeybind}'s shared animation.
 */
public final class CinematicBarsState {

    private CinematicBarsState() {
    }

    /**
     * Whether the bars should currently want to be deployed, per config and input:
     * pinned, the TOGGLE latch, or the held key.
     */
    public static boolean wantsVisible() {
        CinematicBarsConfig cfg = CinematicBarsConfig.get();
        if (cfg.pinned) {
            return true;
        }
        // In HOLD mode the key is polled afresh on each call, with no check on field_1755; the
        // TOGGLE latch changes only on client ticks.
        return cfg.activationMode == CinematicBarsConfig.ActivationMode.TOGGLE
                ? CinematicBarsKeybind.toggled()
                : CinematicBarsKeybind.isConfiguredKeyDown();
    }

    /**
     * Advance the shared animation once for this frame and return the current 0..1
     * progress.
     */
    public static double progressForThisFrame() {
        return CinematicBarsKeybind.advance(wantsVisible(), System.nanoTime());
    }

    /**
     * Whether the HUD overlay should be drawn at all this frame: in a live world,
     * no screen open, feature on, and either the bars want to be deployed
     * or the slide-out animation is still in flight.
     */
    public static boolean shouldRender() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            return false;
        }
        // Keep the gameplay HUD clean while any screen is open.
        if (client.field_1755 != null) {
            return false;
        }
        CinematicBarsConfig cfg = CinematicBarsConfig.get();
        // A height of 0 switches the effect off entirely, even when pinned.
        if (cfg.barHeightPercent <= 0.0) {
            return false;
        }
        if (!cfg.showWhenHudHidden && client.field_1690 != null && client.field_1690.field_1842) {
            return false;
        }
        // rawProgress keeps the overlay drawn while the bars slide out after release, until the
        // tween settles exactly at 0.
        return wantsVisible() || CinematicBarsKeybind.rawProgress() > 0.0;
    }
}
