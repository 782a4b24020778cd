/*
 * Initialises the mod on the client once. It loads and sanitises the JSON config, loads the
 * keybind class so its mapping gets registered, and then hooks CinematicBarsKeybind.tick to the
 * end of every client tick. The config is loaded first because tick reads the activation key, the
 * mode and the pinned flag from it.
 */
package com.velnorel.cinebars;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cinematic Bars — just holding a key makes your game feel like a movie.
 *
 * Client-side entrypoint: loads config, registers the activation key and hooks the
 * per-tick keybind update.
 */
public class CinematicBars implements ClientModInitializer {

    public static final String MOD_ID = "cinebars";

    public static final Logger LOGGER = LoggerFactory.getLogger("Cinematic Bars");

    @Override
    public void onInitializeClient() {
        CinematicBarsConfig.load();
        CinematicBarsKeybind.register();

        // Keep the key mapping and toggle latch in step with the game loop, independent of rendering.
        ClientTickEvents.END_CLIENT_TICK.register(client -> CinematicBarsKeybind.tick());

        // Read after load so the log shows the sanitised values that are actually in use, not the
        // defaults.
        CinematicBarsConfig cfg = CinematicBarsConfig.get();
        LOGGER.info("Cinematic Bars ready for 1.21.11 (key: {}, mode: {}, pinned: {})",
                cfg.activationKey, cfg.activationMode.id(), cfg.pinned);
    }
}
