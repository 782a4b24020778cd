package com.velnorel.cinebars;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.StandInGame;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod once through the start, and gives each test a clean config folder, input and tween. */
abstract class CinebarsTestBase {
    static final StandInGame GAME;
    static final class_310 CLIENT = class_310.method_1551();

    static {
        try {
            // Points gameDir at a throwaway folder before the game starts; cleanGame then moves it
            // to each test's own TempDir.
            System.setProperty("gameDir", Files.createTempDirectory("cinebars-start").toString());
            GAME = new StandInGame();
        } catch (ReflectiveOperationException | IOException e) {
            // Wrapping lets the checked exceptions leave a static initializer. The class then
            // fails to load, and every test in it errors.
            throw new ExceptionInInitializerError(e);
        }
    }

    @TempDir
    Path gameDir;

    @BeforeEach
    void cleanGame() throws IOException {
        System.setProperty("gameDir", gameDir.toString());
        // An empty JSON object, so load starts each test from the defaults whatever an earlier
        // test saved.
        writeConfig("{}");
        CinematicBarsConfig.load();
        class_3675.releaseAll();
        CLIENT.field_1687 = new Object();
        CLIENT.field_1724 = new Object();
        CLIENT.field_1755 = null;
        CLIENT.field_1690.field_1842 = false;
        // The tick copies the just-loaded config, such as the activation key, onto the key
        // mapping.
        GAME.tick();
        CinematicBarsKeybind.resetToggle();
        // One second before now, so by the settleHidden note the first frame steps the capped 250
        // ms.
        settleHidden(System.nanoTime() - 1_000_000_000L);
    }

    /**
     * Returns the live config object. Tests change its fields in place, and the game reads them on
     * the next tick or frame.
     */
    static CinematicBarsConfig config() {
        return CinematicBarsConfig.get();
    }

    void writeConfig(String json) throws IOException {
        // Each test's gameDir starts empty, so the config folder has to be created before writing.
        Files.createDirectories(CinematicBarsConfig.configPath().getParent());
        Files.writeString(CinematicBarsConfig.configPath(), json);
    }

    /** Hides the bars at once and makes nanos the last frame time, so the next frame steps 250 ms. */
    static void settleHidden(long nanos) {
        int duration = config().animationDurationMs;
        // Zero duration makes both calls reach their target at once. The last call leaves progress
        // at 0 with nanos as the last frame time, and then the saved duration is put back.
        config().animationDurationMs = 0;
        CinematicBarsKeybind.advance(true, nanos);
        CinematicBarsKeybind.advance(false, nanos);
        config().animationDurationMs = duration;
    }

    static void press(String name, boolean down) {
        class_3675.setDown(class_3675.method_15981(name), down);
    }

    static List<String> frame() {
        return GAME.frame().drawn();
    }
}
