/*
 * Resolves the key named in the config and reports whether it is held, reading mouse buttons from
 * the mouse handler and other keys from the input layer. tick runs after each client tick: it
 * points the registered mapping at the configured key and, in toggle mode, flips the shared
 * toggled flag on each press made with no screen open. Pinning or leaving toggle mode clears that
 * flag.
 */
package com.velnorel.cinematicbars;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class CinematicBarsKeybind {
	public static final KeyMapping.Category CATEGORY =
		new KeyMapping.Category(Identifier.fromNamespaceAndPath(CinematicBars.MOD_ID, "main"));

	public static final String DEFAULT_KEY_NAME = "key.keyboard.left.shift";

	/**
	 * The configurable key, registered so it shows up in the controls screen. Its key is
	 * overwritten from the config in {@link #tick(Minecraft)}.
	 */
	private static final KeyMapping MAPPING = KeyMappingHelper.registerKeyMapping(new KeyMapping(
		"key.cinematic-bars.activation",
		InputConstants.Type.KEYBOARD,
		GLFW.GLFW_KEY_LEFT_SHIFT,
		CATEGORY
	));

	/**
	 * On/off state for toggle mode; only tick and resetToggle change it.
	 */
	private static boolean toggled;
	/**
	 * Key state seen on the previous tick, used to catch the press edge.
	 */
	private static boolean lastDown;

	private CinematicBarsKeybind() {
	}

	/** Kept so the mod has an obvious entry point; registration happens during class init. */
	public static void register() {
	}

	/**
	 * Looks up the configured name on every call; if the lookup throws, the default key is
	 * returned and a warning is logged, repeated on each call while the name stays invalid.
	 */
	public static InputConstants.Key configuredKey() {
		String name = CinematicBarsConfig.get().activationKey;

		try {
			return InputConstants.getKey(name);
		} catch (Exception e) {
			CinematicBars.LOGGER.warn("Unknown activation key \"{}\", falling back to left shift", name);
			return InputConstants.getKey(DEFAULT_KEY_NAME);
		}
	}

	public static boolean isUnbound(InputConstants.Key key) {
		return key == null || key.getValue() == InputConstants.UNKNOWN.getValue();
	}

	public static Component displayComponent() {
		InputConstants.Key key = configuredKey();
		return isUnbound(key) ? Component.translatable("cinematic-bars.key.unbound") : key.getDisplayName();
	}

	/** Whether the configured key is physically held right now (focus is not re-checked here). */
	public static boolean isConfiguredKeyDown() {
		InputConstants.Key key = configuredKey();
		if (isUnbound(key)) {
			return false;
		}

		// Mouse keys come from the mouse handler's button flags; any other mouse button counts as
		// not held.
		if (key.getType() == InputConstants.Type.MOUSE) {
			Minecraft client = Minecraft.getInstance();
			if (client == null || client.mouseHandler == null) {
				return false;
			}
			// Mouse buttons: 0 = left, 1 = right, 2 = middle.
			return switch (key.getValue()) {
				case 0 -> client.mouseHandler.isLeftPressed();
				case 2 -> client.mouseHandler.isMiddlePressed();
				case 1 -> client.mouseHandler.isRightPressed();
				default -> false;
			};
		}

		return InputConstants.isKeyDown(key.getValue());
	}

	/** Whether toggle mode currently has the bars switched on. */
	public static boolean toggled() {
		return toggled;
	}

	public static void resetToggle() {
		toggled = false;
		lastDown = false;
	}

	/**
	 * Runs once per client tick: sets the registered mapping's key from the config and flips
	 * the toggle state on each press while toggle mode is active.
	 */
	public static void tick(Minecraft client) {
		// Overwritten every tick, so a key chosen for this mapping in the controls screen lasts
		// only until the next tick.
		MAPPING.setKey(configuredKey());

		CinematicBarsConfig config = CinematicBarsConfig.get();

		if (config.pinned || config.activationMode != CinematicBarsConfig.ActivationMode.TOGGLE) {
			resetToggle();
			return;
		}

		// A press toggles the bars; releasing the key and pressing it again toggles again.
		// Presses are ignored while a screen is open; down still follows the key then, so a key
		// held as the screen closes is not taken for a press.
		boolean down = isConfiguredKeyDown();
		// Rising edge only: holding the key across ten ticks flips the state once, on the first.
		if (down && !lastDown && (client.gui == null || client.gui.screen() == null)) {
			toggled = !toggled;
		}
		lastDown = down;
	}
}
