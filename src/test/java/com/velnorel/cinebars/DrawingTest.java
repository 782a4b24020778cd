package com.velnorel.cinebars;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrawingTest extends CinebarsTestBase {

    @BeforeEach
    void pinnedAtOnce() {
        config().pinned = true;
        config().animationDurationMs = 0;
    }

    @Test
    void barsAndFeathersAtTheScreenEdges() {
        config().barHeightPercent = 10;
        config().edgeFeatherPercent = 25;
        // A bar height of 10% of 720 is 72 px and the feather is 25% of that, 18 px. The top is
        // solid from 0 to 54, then a gradient from opaque black to transparent up to 72, mirrored
        // at the bottom from 648.
        assertEquals(List.of(
            "fill 0.0,0.0 to 1280.0,54.0 ff000000",
            "gradient 0.0,54.0 to 1280.0,72.0 ff000000->00000000",
            "gradient 0.0,648.0 to 1280.0,666.0 00000000->ff000000",
            "fill 0.0,666.0 to 1280.0,720.0 ff000000"), frame());
        // A feather above 100% is held to the whole bar: gradients only, with no solid fill.
        config().edgeFeatherPercent = 150;
        assertEquals(List.of(
            "gradient 0.0,0.0 to 1280.0,72.0 ff000000->00000000",
            "gradient 0.0,648.0 to 1280.0,720.0 00000000->ff000000"), frame());
        config().edgeFeatherPercent = 0;
        assertEquals(List.of(
            "fill 0.0,0.0 to 1280.0,72.0 ff000000",
            "fill 0.0,648.0 to 1280.0,720.0 ff000000"), frame());
        // 0.05% of 720 is 0.36 px, and a bar that thin draws nothing.
        config().barHeightPercent = 0.05;
        assertEquals(List.of(), frame());
    }

    @Test
    void slideOffsetMovesBothBarsOffScreen() {
        config().pinned = false;
        config().animationDurationMs = 1000;
        config().curve = CinematicBarsConfig.Curve.LINEAR;
        press(InputJobsTest.SHIFT, true);
        // The first frame steps 250 ms: progress 0.25, offset 0.75 * (58 + 13) = 53.25.
        List<String> drawn = frame();
        // The solid part is 58 − 13 = 45 px, so the top fill runs from −53.25 to −8.25 and the
        // bottom fill starts at 720 − 45 + 53.25 = 728.25; the output rounds to one decimal.
        assertEquals("fill 0.0,-53.3 to 1280.0,-8.3 ff000000", drawn.get(0));
        assertEquals("fill 0.0,728.3 to 1280.0,773.3 ff000000", drawn.get(3));
    }

    @Test
    void eachBranchOfShouldRender() {
        assertEquals(4, frame().size());
        // Any open screen stops the drawing.
        CLIENT.field_1755 = new class_437(class_2561.method_43470("other"));
        assertEquals(List.of(), frame());
        CLIENT.field_1755 = null;
        CLIENT.field_1687 = null;
        assertEquals(List.of(), frame());
        CLIENT.field_1687 = new Object();
        CLIENT.field_1724 = null;
        assertEquals(List.of(), frame());
        CLIENT.field_1724 = new Object();
        config().barHeightPercent = 0;
        assertEquals(List.of(), frame());
        config().barHeightPercent = 8;
        // With field_1842 set the bars still draw while showWhenHudHidden keeps its default;
        // turning that off hides them.
        CLIENT.field_1690.field_1842 = true;
        assertEquals(4, frame().size());
        config().showWhenHudHidden = false;
        assertEquals(List.of(), frame());
        CLIENT.field_1690.field_1842 = false;
        // Unpinned with no key held, the target is hidden, and zero duration hides the bars at
        // once.
        config().pinned = false;
        assertEquals(List.of(), frame());
    }
}
