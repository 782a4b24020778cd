/*
 * The start: a short stand-in for the game and its mod loader (not the game). It loads the mod as
 * the loader would, from fabric.mod.json and the mixin config, plays a client in a world at
 * 1280x720, and takes typed commands on standard input, one a line (see README). What it prints of
 * bars, options and text all comes from the mod's own code.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class StandInGame {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final int SKY = 0xFF87B5E0;
    private static final long FRAME_MILLIS = 16;
    /** A client tick runs every third frame, about 20 ticks a second. */
    private static final int FRAMES_PER_TICK = 3;
    private static final String HUD_RENDER = "method_1753";

    private final class_310 client = class_310.method_1551();
    private final class_329 hud = new class_329();
    private final class_9779 tickCounter = new class_9779() { };
    private final ModMenuApi modMenu;
    private class_332 lastFrame;

    /** Loads the mod; do this once a process, as the loader does. */
    public StandInGame() throws ReflectiveOperationException, IOException {
        client.field_1687 = new Object();
        client.field_1724 = new Object();
        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement mixinConfig : mod.getAsJsonArray("mixins")) {
            injectMixins(readJson(mixinConfig.getAsString()));
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }
        modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0).getAsString());
    }

    private static JsonObject readJson(String resource) throws IOException {
        var stream = StandInGame.class.getResourceAsStream("/" + resource);
        if (stream == null) {
            throw new IOException("Missing " + resource);
        }
        try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** Hooks each handler injected at the head of the HUD render; Mixin cannot weave here. */
    private void injectMixins(JsonObject config) throws ReflectiveOperationException {
        String pkg = config.get("package").getAsString();
        for (JsonElement name : config.getAsJsonArray("client")) {
            Object mixin = create(pkg + "." + name.getAsString());
            for (Method method : mixin.getClass().getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                // Injections aimed at any other method or point are skipped silently, where Mixin
                // would apply them or fail.
                if (inject != null && Arrays.asList(inject.method()).contains(HUD_RENDER)
                        && inject.at().length > 0 && inject.at()[0].value().equals("HEAD")) {
                    method.setAccessible(true);
                    hud.headInjections.add((context, counter) -> invoke(method, mixin, context, counter));
                }
            }
        }
    }

    private static void invoke(Method method, Object mixin, class_332 context, class_9779 counter) {
        try {
            // The callback is always made non-cancellable, whatever the annotation asks, unlike
            // Mixin, which honours cancellable = true.
            method.invoke(mixin, context, counter, new CallbackInfo(HUD_RENDER, false));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.fire(client);
    }

    /** Renders one frame: the HUD, then the settings screen when it is open. */
    public class_332 frame() {
        lastFrame = new class_332(WIDTH, HEIGHT, SKY);
        hud.method_1753(lastFrame, tickCounter);
        if (client.field_1755 instanceof YACLScreen settings) {
            // The screen gets the mouse at -1,-1, so nothing shows as hovered, unlike the game,
            // which passes the real pointer.
            settings.render(lastFrame, -1, -1);
        }
        return lastFrame;
    }

    public YACLScreen openSettings() {
        client.field_1755 = modMenu.getModConfigScreenFactory().create(client.field_1755);
        return settings();
    }

    private YACLScreen settings() {
        if (client.field_1755 instanceof YACLScreen settings) {
            return settings;
        }
        throw new IllegalStateException("the settings screen is not open (type config)");
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) {
            throw new IllegalArgumentException("missing argument for " + words[0]);
        }
        return words[index];
    }

    private static int number(String[] words, int index, int fallback) {
        return index < words.length ? Integer.parseInt(words[index]) : fallback;
    }

    public void command(String line) throws IOException, InterruptedException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "press", "release" -> class_3675.setDown(class_3675.method_15981(arg(words, 1)), words[0].equals("press"));
            case "tick" -> {
                for (int i = number(words, 1, 1); i > 0; i--) {
                    tick();
                }
            }
            case "frames" -> {
                int count = number(words, 1, 1);
                for (int i = 0; i < count; i++) {
                    if (i % FRAMES_PER_TICK == 0) {
                        tick();
                    }
                    frame();
                    Thread.sleep(FRAME_MILLIS);
                }
                System.out.println(lastFrame.drawn().isEmpty() ? "nothing drawn" : String.join("\n", lastFrame.drawn()));
            }
            case "png" -> {
                ImageIO.write((lastFrame != null ? lastFrame : frame()).image(), "png", new File(arg(words, 1)));
                System.out.println("saved " + words[1]);
            }
            case "screen" -> client.field_1755 = arg(words, 1).equals("open") ? new class_437(class_2561.method_43470("Other screen")) : null;
            case "hud" -> client.field_1690.field_1842 = arg(words, 1).equals("hide");
            case "world" -> {
                Object present = arg(words, 1).equals("enter") ? new Object() : null;
                client.field_1687 = present;
                client.field_1724 = present;
            }
            case "config" -> printSettings(openSettings());
            case "click" -> {
                double x = Double.parseDouble(arg(words, 1));
                double y = Double.parseDouble(arg(words, 2));
                System.out.println(settings().mouseClicked(new class_11909(x, y, number(words, 3, 0))) ? "clicked" : "click not used");
                printSettings(settings());
            }
            case "key" -> {
                boolean used = settings().keyPressed(new class_11908(class_3675.method_15981(arg(words, 1)).method_1444()));
                System.out.println(used ? "key used" : "key not used");
                if (client.field_1755 instanceof YACLScreen settings) {
                    printSettings(settings);
                }
            }
            case "save" -> {
                settings().save();
                System.out.println("saved settings");
            }
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    /** Prints each option's row: its name, shown value, rectangle and the text its widget draws. */
    private static void printSettings(YACLScreen settings) {
        for (int i = 0; i < settings.options().size(); i++) {
            Option<?> option = settings.options().get(i);
            AbstractWidget widget = settings.widgets().get(i);
            class_332 canvas = new class_332(WIDTH, HEIGHT, 0);
            widget.method_25394(canvas, -1, -1, 0f);
            String texts = canvas.drawn().stream().filter(drawn -> drawn.startsWith("text")).collect(Collectors.joining("; "));
            System.out.printf("%s = %s | row %s | %s%n", option.name().getString(),
                    option.controller().formatValue().getString(), widget.getDimension(), texts);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                game.command(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }
}
