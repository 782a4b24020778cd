/*
 * Stand-in for the game's text: literal text, or translatable text resolved from the mod's English
 * lang file (the key itself where the file has none, as the game shows it).
 */
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANG = loadLang("/assets/cinebars/lang/en_us.json");

    private final String text;

    private class_2561(String text) {
        this.text = text;
    }

    private static Map<String, String> loadLang(String resource) {
        var stream = class_2561.class.getResourceAsStream(resource);
        if (stream == null) {
            return Map.of();
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + resource, e);
        }
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(LANG.getOrDefault(key, key));
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
