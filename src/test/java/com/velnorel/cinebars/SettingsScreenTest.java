/*
 * Opens the settings screen through the mod-list entry before each test, drives it with clicks and
 * key presses at fixed screen positions, and checks the config in memory, the saved file and the
 * text drawn on the next frame. Sliders change only a pending value until save. The curve grid,
 * mode grid and key capture write the config at once, and the curve grid also writes the file.
 */
package com.velnorel.cinebars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnorel.cinebars.CinematicBarsConfig.ActivationMode;
import com.velnorel.cinebars.CinematicBarsConfig.Curve;

import dev.isxander.yacl3.gui.YACLScreen;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_3675;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsScreenTest extends CinebarsTestBase {
    YACLScreen screen;

    @BeforeEach
    void openThroughTheModList() {
        screen = GAME.openSettings();
    }

    /**
     * Buttons 0 and 1 are the left and right mouse buttons, as the key capture test shows; the
     * result is whether the screen used the click.
     */
    boolean click(int x, int y, int button) {
        return screen.mouseClicked(new class_11909(x, y, button));
    }

    boolean key(String name) {
        // Sends the code of the named key.
        return screen.keyPressed(new class_11908(class_3675.method_15981(name).method_1444()));
    }

    String saved() throws Exception {
        return Files.readString(CinematicBarsConfig.configPath());
    }

    String keyLabel() {
        // The key button's label is drawn at 710,268, and orElseThrow fails the test if it is
        // missing.
        return frame().stream().filter(line -> line.contains(" at 710,268 ")).findFirst().orElseThrow();
    }

    @Test
    void screenShowsEnglishAndSaveAppliesTheSliders() throws Exception {
        List<String> drawn = frame();
        for (String text : List.of("Cinematic Bars", "Shape", "Bar height", "Ease Out Quad", "Hold", "Left Shift")) {
            assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"" + text + "\"")), text);
        }
        // No line shows a raw cinebars. translation key, so every label was translated.
        assertFalse(drawn.stream().anyMatch(line -> line.startsWith("text \"cinebars.")));
        assertTrue(click(710, 56, 0));
        // The slider click leaves the config untouched until save applies the pending 12.5 and
        // writes it to the file.
        assertEquals(8.0, config().barHeightPercent);
        screen.save();
        assertEquals(12.5, config().barHeightPercent);
        assertTrue(saved().contains("\"barHeightPercent\": 12.5"));
    }

    @Test
    void curvePickIsSavedAtOnce() throws Exception {
        // The curve grid writes both the config and the file without a save.
        assertTrue(click(570, 185, 0));
        assertEquals(Curve.EASE_OUT_CUBIC, config().curve);
        assertTrue(saved().contains("EASE_OUT_CUBIC"));
        // A click beyond the grid is not handled.
        assertFalse(click(930, 185, 0), "right of the grid");
    }

    @Test
    void modeGridWritesTheModeAndIsDeafWhilePinned() {
        assertTrue(click(815, 248, 0));
        assertEquals(ActivationMode.TOGGLE, config().activationMode);
        press(InputJobsTest.SHIFT, true);
        GAME.tick();
        // The held shift set the latch. Switching to HOLD clears it at once, with no tick in
        // between.
        assertTrue(click(605, 248, 0));
        assertEquals(ActivationMode.HOLD, config().activationMode);
        assertFalse(CinematicBarsKeybind.toggled(), "leaving TOGGLE drops the latch");
        // By the test name this click pins the bars. The mode grid then ignores clicks and draws
        // Toggle in a different colour.
        assertTrue(click(710, 224, 0));
        assertFalse(click(815, 248, 0));
        assertEquals(ActivationMode.HOLD, config().activationMode);
        assertTrue(frame().contains("text \"Toggle\" at 815,244 80909090"));
    }

    @Test
    void keyCaptureBindsAKeyOrAMouseButton() throws Exception {
        assertTrue(click(710, 272, 0));
        // Clicking the key button starts a capture and changes its label.
        assertEquals("text \"> Press a key <\" at 710,268 ffffffff", keyLabel());
        assertTrue(key("key.keyboard.g"));
        // The capture already changed the config, and the tick copies it onto the mapping.
        GAME.tick();
        assertEquals(class_3675.method_15981("key.keyboard.g"), CinematicBarsKeybind.mapping().method_1429());
        screen.save();
        assertTrue(saved().contains("\"activationKey\": \"key.keyboard.g\""));
        // The first click restarts the capture, so the second one, with button 1, is taken as the
        // new key rather than as a click.
        click(710, 272, 0);
        click(710, 272, 1);
        assertEquals("key.mouse.right", config().activationKey);
        assertEquals("text \"Right Mouse\" at 710,268 ffffffff", keyLabel());
    }

    @Test
    void backspaceUnbindsWhileEscapeAndLosingFocusCancel() {
        // Without a running capture the screen does not handle a key.
        assertFalse(key("key.keyboard.g"), "no capture running");
        click(710, 272, 0);
        // Escape ends the capture without changing the key.
        assertTrue(key("key.keyboard.escape"));
        assertEquals(CinematicBarsKeybind.DEFAULT_KEY_NAME, config().activationKey);
        click(710, 272, 0);
        // A click elsewhere also ends the capture, so the next key is not handled and the key
        // stays at the default.
        click(100, 100, 0);
        assertFalse(key("key.keyboard.g"));
        assertEquals(CinematicBarsKeybind.DEFAULT_KEY_NAME, config().activationKey);
        click(710, 272, 0);
        // Backspace stores the unknown key name, which shows as Unbound.
        assertTrue(key("key.keyboard.backspace"));
        assertEquals("key.keyboard.unknown", config().activationKey);
        assertEquals("text \"Unbound\" at 710,268 ffffffff", keyLabel());
    }
}
