package com.velnorel.cinebars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnorel.cinebars.CinematicBarsConfig.ActivationMode;

import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_437;
import net.minecraft.class_2561;
import net.minecraft.class_3675;

import org.junit.jupiter.api.Test;

class InputJobsTest extends CinebarsTestBase {
    /**
     * Left shift's key name, which an unknown activation key falls back to on the next tick.
     */
    static final String SHIFT = "key.keyboard.left.shift";

    @Test
    void startRegistersTheMappingAndHooksTheTick() throws Exception {
        // Start registered the mapping with the helper once, when the base class started the game.
        assertTrue(KeyBindingHelper.REGISTERED.contains(CinematicBarsKeybind.mapping()));
        writeConfig("{\"activationKey\": \"key.keyboard.g\", \"activationMode\": \"TOGGLE\"}");
        CinematicBarsConfig.load();
        GAME.tick();
        // Loading alone does not rebind; the tick after it moves the mapping to the configured
        // key.
        assertEquals(class_3675.method_15981("key.keyboard.g"), CinematicBarsKeybind.mapping().method_1429());
        assertEquals(ActivationMode.TOGGLE, config().activationMode);
    }

    @Test
    void holdingTheKeyShowsTheBarsAndReleasingHidesThem() {
        config().animationDurationMs = 0;
        press(SHIFT, true);
        // With zero duration the bars show fully on this frame; the default bar has a 45 px solid
        // part.
        assertEquals("fill 0.0,0.0 to 1280.0,45.0 ff000000", frame().get(0));
        press(SHIFT, false);
        assertEquals(List.of(), frame());
    }

    @Test
    void toggleFlipsOncePerFreshPressAndNotUnderAScreen() {
        config().activationMode = ActivationMode.TOGGLE;
        press(SHIFT, true);
        // Two ticks with the key held still flip only once; a release is needed between presses.
        GAME.tick();
        GAME.tick();
        assertTrue(CinematicBarsState.wantsVisible());
        press(SHIFT, false);
        GAME.tick();
        assertTrue(CinematicBarsState.wantsVisible());
        // While a screen is open, a fresh press does not flip the latch.
        CLIENT.field_1755 = new class_437(class_2561.method_43470("other"));
        press(SHIFT, true);
        GAME.tick();
        assertTrue(CinematicBarsKeybind.toggled());
        CLIENT.field_1755 = null;
        // The press made under the screen has to be released and pressed again to count.
        press(SHIFT, false);
        GAME.tick();
        press(SHIFT, true);
        GAME.tick();
        assertFalse(CinematicBarsState.wantsVisible());
    }

    @Test
    void leavingToggleOrPinningDropsTheLatch() {
        config().activationMode = ActivationMode.TOGGLE;
        press(SHIFT, true);
        GAME.tick();
        // Pinning clears the latch on the next tick, which is checked before any further tick.
        config().pinned = true;
        GAME.tick();
        config().pinned = false;
        assertFalse(CinematicBarsKeybind.toggled());
        // Shift is still held from the first press. Once unpinned, the tick treats it as new and
        // sets the latch again.
        GAME.tick();
        assertTrue(CinematicBarsKeybind.toggled(), "a key held through the reset counts as a fresh press");
        config().activationMode = ActivationMode.HOLD;
        // Switching to HOLD drops the latch on the next tick.
        GAME.tick();
        assertFalse(CinematicBarsKeybind.toggled());
    }

    @Test
    void pinnedBarsStayWhateverTheKey() {
        config().pinned = true;
        config().activationMode = ActivationMode.TOGGLE;
        config().animationDurationMs = 0;
        GAME.tick();
        assertEquals(4, frame().size());
        press(SHIFT, true);
        // In toggle mode this press would flip the latch, yet pinned bars keep all four draw
        // commands.
        GAME.tick();
        assertEquals(4, frame().size());
    }

    @Test
    void configuredKeyRebindsAndUnknownNamesFallBackToShift() {
        config().activationKey = "key.keyboard.g";
        GAME.tick();
        press(SHIFT, true);
        // After the rebind to g, shift no longer counts.
        assertFalse(CinematicBarsKeybind.isConfiguredKeyDown());
        press("key.keyboard.g", true);
        assertTrue(CinematicBarsKeybind.isConfiguredKeyDown());
        config().activationKey = "key.keyboard.nonsense";
        GAME.tick();
        // An unknown name binds left shift on the next tick.
        assertEquals(class_3675.method_15981(SHIFT), CinematicBarsKeybind.mapping().method_1429());
        press("key.keyboard.g", false);
        // Shift is still held from earlier, so the configured key reads as down even after g is
        // released.
        assertTrue(CinematicBarsKeybind.isConfiguredKeyDown());
    }

    @Test
    void keyLabels() {
        String[][] cases = {
            {SHIFT, "Left Shift"}, {"key.keyboard.a", "A"}, {"key.keyboard.page.up", "Page Up"}, {"key.keyboard.f5", "F5"},
            {"key.mouse.left", "Left Mouse"}, {"key.mouse.right", "Right Mouse"}, {"key.mouse.middle", "Middle Mouse"},
            {"key.mouse.4", "Mouse 4"}, {"key.keyboard.unknown", "Unbound"}};
        for (String[] c : cases) {
            // Expected labels include Page Up for key.keyboard.page.up and Mouse 4 for
            // key.mouse.4, while both key.keyboard.unknown and null give Unbound.
            assertEquals(c[1], CinematicBarsKeybind.displayName(class_3675.method_15981(c[0])), c[0]);
        }
        assertEquals("Unbound", CinematicBarsKeybind.displayName(null));
    }

    @Test
    void mouseButtonBindsAsMouseKeyAndUnboundKeyIsNeverDown() {
        config().activationKey = "key.mouse.left";
        GAME.tick();
        class_3675.class_306 bound = CinematicBarsKeybind.mapping().method_1429();
        // For a key.mouse name the binding is expected to carry the type class_307.field_1672, and
        // isUnbound stays false.
        assertEquals(class_3675.class_307.field_1672, bound.method_1442());
        assertFalse(CinematicBarsKeybind.isUnbound(bound));
        assertFalse(CinematicBarsKeybind.isConfiguredKeyDown(), "no window: the GLFW poll is skipped");
        config().activationKey = "key.keyboard.unknown";
        // field_16237 is held while the configured name is key.keyboard.unknown and no tick has
        // rebound the mapping; isConfiguredKeyDown must still report false.
        class_3675.setDown(class_3675.field_16237, true);
        assertFalse(CinematicBarsKeybind.isConfiguredKeyDown());
    }
}
