/*
 * Gives ModMenu a factory that opens the cinematic bars settings screen, passing ModMenu's current
 * screen in as the parent.
 */
package com.velnorel.cinebars.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Adapts the YACL settings screen to ModMenu's configurable mod list. */
public final class CinematicBarsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return CinematicBarsConfigScreen::create;
    }
}
