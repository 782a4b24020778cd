/*
 * Tweens one progress value toward 1 on reveal or toward 0 on hide. Starting a tween records the
 * current progress as its start, so reversing midway continues from where the bars are. Each tick
 * adds real milliseconds, eases the elapsed fraction through the configured curve and interpolates
 * from start to target. Zero durations, tiny distances and finished tweens all end in settle.
 */
package com.velnorel.cinematicbars;

public final class CinematicBarsAnimation {
	/**
	 * Below this distance from the new target a tween is not started; the progress jumps
	 * straight to the target instead.
	 */
	private static final double SNAP_THRESHOLD = 1.0e-4;

	/** Eased progress actually rendered, kept separate from the eased input time. */
	private double progress;
	private double startProgress;
	private double target;
	private double durationMillis = 450.0;
	private double elapsedMillis;
	private boolean active;

	public double progress() {
		return this.progress;
	}

	public boolean isActive() {
		return this.active;
	}

	public void reveal(double durationMillis) {
		this.tweenTo(1.0, durationMillis);
	}

	public void hide(double durationMillis) {
		this.tweenTo(0.0, durationMillis);
	}

	/** Jumps immediately to {@code target} with no animation. */
	public void settle(double target) {
		this.progress = target;
		this.target = target;
		this.elapsedMillis = 0.0;
		this.active = false;
	}

	private void tweenTo(double newTarget, double requestedDuration) {
		double duration = requestedDuration < 0.0 ? 0.0 : requestedDuration;

		if (duration <= 0.0 || Math.abs(newTarget - this.progress) < SNAP_THRESHOLD) {
			this.durationMillis = duration;
			this.settle(newTarget);
			return;
		}

		this.startProgress = this.progress;
		this.target = newTarget;
		this.durationMillis = duration;
		this.elapsedMillis = 0.0;
		this.active = true;
	}

	/** Advances the animation by {@code deltaMillis} of real time. */
	public void tick(double deltaMillis) {
		if (!this.active) {
			return;
		}

		// A zero or negative step does not stall the tween; it completes at once at the target.
		if (deltaMillis <= 0.0 || this.durationMillis <= 0.0) {
			this.settle(this.target);
			return;
		}

		this.elapsedMillis += deltaMillis;
		// Fraction of the duration used so far, e.g. 225 of 450 ms gives 0.5, which EASE_OUT_QUAD
		// turns into 0.75, so a 0 to 1 reveal sits at 0.75.
		double u = this.elapsedMillis / this.durationMillis;

		if (u >= 1.0) {
			this.settle(this.target);
			return;
		}

		double eased = CinematicBarsConfig.get().curve.apply(u);
		this.progress = this.startProgress + (this.target - this.startProgress) * eased;
	}
}
