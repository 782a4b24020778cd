/*
 * Holds one eased tween of a progress value between 0 and 1. reveal and hide start a tween from
 * wherever progress sits toward 1 or 0, tick advances it by frame time through an easing curve,
 * and settle ends it on a fixed value. Reversing mid-tween restarts timing from the current
 * progress, so a half-shown bar still takes the full duration to retract. The curve is read from
 * the global config on every tick, not fixed when the tween starts.
 */
package com.velnorel.cinebars;

/**
 * Drives the bar slide-in. This is a pure, framework-free tween: give it elapsed
 * time and it returns a progress value in {@code [0, 1]}.
 *
 * <p>Deliberately plain Java with no Minecraft dependency.</p>
 */
public final class CinematicBarsAnimation {

    /** Small epsilon so progress can land exactly on its target without floating-point limbo. */
    private static final double SNAP_THRESHOLD = 1.0e-4;

    /** Current progress, 0 = fully retracted, 1 = fully deployed. */
    private double progress = 0.0;

    /** Progress at the start of the current tween. */
    private double startProgress = 0.0;

    /** Where we are heading this tween. */
    private double target = 0.0;

    /** Total tween length in milliseconds for the current tween. */
    private double durationMillis = 600.0;

    /** Milliseconds elapsed in the current tween. */
    private double elapsedMillis = 0.0;

    /** True while a tween is in flight. */
    private boolean active = false;

    /** Current progress in [0, 1]; read this every frame to draw the bars. */
    public double progress() {
        return progress;
    }

    /** True while a tween is in flight. */
    public boolean isActive() {
        return active;
    }

    /**
     * Begin easing toward fully deployed, starting from the current progress.
     * Snaps immediately if already there or the duration is not positive.
     *
     * @param animationDurationMillis total slide-in length
     */
    public void reveal(double animationDurationMillis) {
        tweenTo(1.0, animationDurationMillis);
    }

    /**
     * Begin easing toward fully retracted, starting from the current progress.
     * Snaps immediately if already there or the duration is not positive.
     *
     * @param animationDurationMillis total slide length
     */
    public void hide(double animationDurationMillis) {
        tweenTo(0.0, animationDurationMillis);
    }

    /** Snap instantly to a resting state with no tween in flight. */
    public void settle(double targetProgress) {
        progress = targetProgress;
        target = targetProgress;
        elapsedMillis = 0.0;
        active = false;
    }

    private void tweenTo(double newTarget, double animationDurationMillis) {
        // A negative duration is treated as zero, and the next check turns that into an instant
        // snap.
        double duration = animationDurationMillis < 0.0 ? 0.0 : animationDurationMillis;
        // Within 1e-4 of the target there is nothing to animate; e.g. hide() at progress 0.00005
        // snaps to 0 instead of starting a 450 ms tween.
        if (duration <= 0.0 || Math.abs(newTarget - progress) < SNAP_THRESHOLD) {
            durationMillis = duration;
            settle(newTarget);
            return;
        }
        // Freezing the start point lets tick interpolate from here; e.g. hide() at progress 0.6
        // eases from 0.6 to 0 over the whole duration.
        startProgress = progress;
        target = newTarget;
        durationMillis = duration;
        elapsedMillis = 0.0;
        active = true;
    }

    /**
     * Advance the active tween using real elapsed frame time. Progress is eased, so it
     * feels like a deliberate journey rather than a linear timer crawl. A non-positive
     * delta or duration finishes the tween at once.
     */
    public void tick(double deltaMillis) {
        if (!active) {
            return;
        }
        // advance passes a delta of 0 on its very first frame, so a tween started then finishes at
        // once instead of animating.
        if (deltaMillis <= 0.0 || durationMillis <= 0.0) {
            settle(target);
            return;
        }

        elapsedMillis += deltaMillis;
        // u is the linear time fraction; e.g. 225 ms into a 450 ms tween gives u = 0.5.
        double u = elapsedMillis / durationMillis;
        // Settling at or past the end lands exactly on the target, even for curves that fall short
        // of 1 at u = 1.
        if (u >= 1.0) {
            settle(target);
            return;
        }

        // Ease from where we were to where we're heading with the configured curve.
        double eased = CinematicBarsConfig.get().curve.apply(u);
        // Example: start 0, target 1 and EASE_OUT_QUAD at u = 0.5 give 0.75; hiding from 1 at the
        // same u gives 1 - 0.75 = 0.25.
        progress = startProgress + (target - startProgress) * eased;
    }
}
