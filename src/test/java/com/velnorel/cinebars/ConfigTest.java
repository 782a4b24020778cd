/*
 * Checks how CinematicBarsConfig reads and writes its JSON file: unreadable input keeps the
 * defaults, load corrects out-of-range values and unknown names, and save clamps values, recreates
 * a missing folder and writes what load reads back. Each test starts from the {} file that the
 * base class writes.
 */
package com.velnorel.cinebars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.velnorel.cinebars.CinematicBarsConfig.ActivationMode;
import com.velnorel.cinebars.CinematicBarsConfig.Curve;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigTest extends CinebarsTestBase {

    /**
     * Compares the Gson output of a newly built config with that of the loaded one, so every field
     * Gson writes is checked against its default without listing fields.
     */
    static void assertDefaults() {
        Gson gson = new Gson();
        assertEquals(gson.toJson(new CinematicBarsConfig()), gson.toJson(config()));
    }

    @Test
    void missingEmptyOrBrokenFilesLeaveTheDefaults() throws Exception {
        // First no file at all; the next two cases are an empty file and JSON cut off mid-object.
        Files.delete(CinematicBarsConfig.configPath());
        CinematicBarsConfig.load();
        assertDefaults();
        writeConfig("");
        CinematicBarsConfig.load();
        assertDefaults();
        writeConfig("{\"barHeightPercent\": 12, ");
        CinematicBarsConfig.load();
        assertDefaults();
    }

    @Test
    void loadSanitisesOutOfRangeValuesAndUnknownEnumNames() throws Exception {
        writeConfig("{\"barHeightPercent\": 30, \"edgeFeatherPercent\": -5, \"animationDurationMs\": 9000,"
            + " \"curve\": \"bouncy\", \"activationMode\": \"toggle\", \"activationKey\": \"  \"}");
        CinematicBarsConfig.load();
        // Values above the range drop to its top (30 to 25, 9000 to 5000), and values below it
        // rise to the bottom (-5 to 0).
        assertEquals(25.0, config().barHeightPercent);
        assertEquals(0.0, config().edgeFeatherPercent);
        assertEquals(5000, config().animationDurationMs);
        // The unknown curve name gives EASE_OUT_QUAD, and lowercase toggle is not read as TOGGLE,
        // so enum names must match exactly; a blank key name becomes the default key.
        assertEquals(Curve.EASE_OUT_QUAD, config().curve);
        assertEquals(ActivationMode.HOLD, config().activationMode);
        assertEquals(CinematicBarsKeybind.DEFAULT_KEY_NAME, config().activationKey);
    }

    @Test
    void saveClampsCreatesTheFolderAndReloads() throws Exception {
        // The file goes first because Files.delete fails on a folder that is not empty.
        Files.delete(CinematicBarsConfig.configPath());
        Files.delete(CinematicBarsConfig.configPath().getParent());
        config().barHeightPercent = 40;
        config().animationDurationMs = -100;
        config().curve = Curve.EASE_OUT_EXPO;
        config().activationMode = ActivationMode.TOGGLE;
        config().activationKey = "key.keyboard.g";
        config().pinned = true;
        CinematicBarsConfig.save();
        // The curve is stored by its enum constant name.
        assertTrue(Files.readString(CinematicBarsConfig.configPath()).contains("\"curve\": \"EASE_OUT_EXPO\""));
        // These are changed in memory after saving, so the assertions below pass only if load
        // replaces them with what the file holds.
        config().curve = Curve.LINEAR;
        config().pinned = false;
        CinematicBarsConfig.load();
        // The 40 and -100 set before saving come back clamped to 25 and 0.
        assertEquals(25.0, config().barHeightPercent);
        assertEquals(0, config().animationDurationMs);
        assertEquals(Curve.EASE_OUT_EXPO, config().curve);
        assertEquals(ActivationMode.TOGGLE, config().activationMode);
        assertEquals("key.keyboard.g", config().activationKey);
        assertTrue(config().pinned);
    }
}
