/*
 * Stand-in for Fabric Loader: only the config folder, <game dir>/config. The game dir is the
 * working directory unless the system property gameDir names another.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("gameDir", "")).resolve("config");
    }
}
