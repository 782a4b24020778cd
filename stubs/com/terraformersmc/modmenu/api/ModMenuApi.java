/* Small replacement for the mod-list library's entrypoint type: a mod hands it a settings-screen factory. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
