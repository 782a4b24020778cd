/*
 * Gives Mod Menu a factory that opens this mod's settings screen with Mod Menu's screen as its
 * parent.
 */
package com.velnorel.cinematicbars.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Hooks the config screen into Mod Menu.
 */
public final class CinematicBarsModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return CinematicBarsConfigScreen::create;
    }
}
