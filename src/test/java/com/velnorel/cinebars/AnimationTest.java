package com.velnorel.cinebars;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velnorel.cinebars.CinematicBarsConfig.Curve;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnimationTest extends CinebarsTestBase {
    /**
     * Base time stamp in nanoseconds; MS turns milliseconds into nanoseconds, so T0 + 250 * MS is
     * a quarter of the configured second later.
     */
    static final long T0 = 1_000_000_000L;
    static final long MS = 1_000_000L;

    @BeforeEach
    void linearSecond() {
        config().animationDurationMs = 1000;
        config().curve = Curve.LINEAR;
        settleHidden(T0);
    }

    @Test
    void curvesStartAtZeroEndAtOneAndShapeTheMiddle() {
        // Expected output at t = 0.5, indexed by ordinal, so these entries must follow the
        // declaration order of Curve and match its number of constants.
        double[] halfway = {0.5, 0.5, 0.5, 0.25, 0.5, 0.75, 0.875, 0.9375, 0.96875};
        for (Curve curve : Curve.values()) {
            assertEquals(0.0, curve.apply(-1.0), curve.id());
            // Inputs outside 0..1 are expected to clamp: -1 gives 0 and 2 gives the same as 1.
            assertEquals(curve.apply(1.0), curve.apply(2.0), curve.id());
            assertEquals(1.0, curve.apply(1.0), 0.001, curve.id());
            assertEquals(halfway[curve.ordinal()], curve.apply(0.5), 1e-9, curve.id());
        }
        // Smoothstep 3t² − 2t³ at 0.25 is 0.1875 − 0.03125 = 0.15625.
        assertEquals(0.15625, Curve.SMOOTHSTEP.apply(0.25), 1e-9);
        assertEquals(0.875, Curve.EASE_IN_OUT.apply(0.75), 1e-9);
    }

    @Test
    void curveShapesTheSlideAndItEndsExactlyOnTarget() {
        config().curve = Curve.EASE_OUT_EXPO;
        // The slide advances 250 ms per call because a larger gap counts as only 250 ms, so a
        // single jump to 1000 ms would not finish it.
        CinematicBarsKeybind.advance(true, T0 + 250 * MS);
        // Raw progress 0.5, eased, gives 0.96875, the same as the EASE_OUT_EXPO entry in the
        // halfway table.
        assertEquals(0.96875, CinematicBarsKeybind.advance(true, T0 + 500 * MS), 1e-9);
        CinematicBarsKeybind.advance(true, T0 + 750 * MS);
        // Compared exactly, with no tolerance, although apply(1.0) is only checked to within
        // 0.001: the finished slide lands on the target itself.
        assertEquals(1.0, CinematicBarsKeybind.advance(true, T0 + 1000 * MS));
    }

    @Test
    void reversingMidwayTakesTheWholeDurationFromTheCurrentProgress() {
        assertEquals(0.2, CinematicBarsKeybind.advance(true, T0 + 200 * MS), 1e-9);
        assertEquals(0.4, CinematicBarsKeybind.advance(true, T0 + 400 * MS), 1e-9);
        // The reversal at 400 ms starts a fresh full-length slide from 0.4 down to 0, so after 200
        // of 1000 ms the linear value is 0.4 × (1 − 0.2) = 0.32, not 0.2.
        assertEquals(0.32, CinematicBarsKeybind.advance(false, T0 + 600 * MS), 1e-9);
        CinematicBarsKeybind.advance(false, T0 + 800 * MS);
        CinematicBarsKeybind.advance(false, T0 + 1000 * MS);
        // 800 ms into the reversed slide the value is 0.4 × 0.2 = 0.08; the next 200 ms ends it at
        // exactly 0.
        assertEquals(0.08, CinematicBarsKeybind.advance(false, T0 + 1200 * MS), 1e-9);
        assertEquals(0.0, CinematicBarsKeybind.advance(false, T0 + 1400 * MS));
    }

    @Test
    void frameGapsAreClampedAndZeroDurationSnaps() {
        // A 5000 ms gap counts as 250 ms, giving 0.25.
        assertEquals(0.25, CinematicBarsKeybind.advance(true, T0 + 5000 * MS), 1e-9);
        // T0 + 4000 ms is earlier than the previous stamp T0 + 5000 ms, so the gap is negative and
        // progress jumps straight to the target, 1.
        assertEquals(1.0, CinematicBarsKeybind.advance(true, T0 + 4000 * MS), "a gap below 0 settles");
        config().animationDurationMs = 0;
        // With zero duration the slide back finishes within this one call.
        assertEquals(0.0, CinematicBarsKeybind.advance(false, T0 + 4001 * MS));
    }

    @Test
    void slideOutKeepsDrawingUntilItSettles() {
        // The frame after the press lifts progress above zero. After the release the next frame
        // only starts the slide back, so all four draw commands still appear.
        press(InputJobsTest.SHIFT, true);
        frame();
        press(InputJobsTest.SHIFT, false);
        assertEquals(4, frame().size());
    }
}
