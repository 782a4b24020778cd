/*
 * Client entry point: loads the config, then touches the keybind class so its mapping registers,
 * and runs the keybind tick after every client tick to keep key and toggle state current.
 */
package com.velnorel.cinematicbars;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CinematicBars implements ClientModInitializer {
	public static final String MOD_ID = "cinematic-bars";
	public static final Logger LOGGER = LoggerFactory.getLogger("Cinematic Bars");

	@Override
	public void onInitializeClient() {
		CinematicBarsConfig.load();
		CinematicBarsKeybind.register();
		ClientTickEvents.END_CLIENT_TICK.register(CinematicBarsKeybind::tick);
	}
}
