/*
 * Builds the mod's YACL settings screen from eight options that read and write fields of the
 * single config object returned by CinematicBarsConfig.get(), so the screen edits that live
 * object. The options sit in one category with three groups (shape, motion, control), and the
 * screen's save action calls CinematicBarsConfig.save. The curve, activation mode and activation
 * key use the package's custom grid and key-capture controllers, whose callbacks write the field
 * as soon as the user clicks. Two listeners tie options together: the pinned tickbox controls
 * whether the mode picker is available, and moving off TOGGLE mode clears the keybind's toggle
 * state.
 */
package com.velnorel.cinematicbars.config;

import com.velnorel.cinematicbars.CinematicBarsConfig;
import com.velnorel.cinematicbars.CinematicBarsKeybind;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.StateManager;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import java.util.Locale;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Builds the YACL configuration screen.
 */
public final class CinematicBarsConfigScreen {

    /**
     * Private so the class is only used through its static create factory.
     */
    private CinematicBarsConfigScreen() {
    }

    /**
     * Called with the screen to return to; each call builds a fresh set of options over the same
     * config object, so reopening always shows its current values.
     */
    public static Screen create(final Screen parent) {
        // Every getter and setter lambda below closes over this one instance; the first argument
        // of each createSimple call is the value the option resets to.
        final CinematicBarsConfig c = CinematicBarsConfig.get();

        // Slider from 0 to 25 in steps of 0.1, formatted with one decimal and a percent sign, so
        // 8.0 shows as "8.0%"; Locale.ROOT keeps the decimal separator the same in every user
        // locale.
        final Option<Double> barHeight = Option.<Double>createBuilder()
            .name(Component.translatable("cinematic-bars.option.bar_height"))
            .description(description("cinematic-bars.option.bar_height"))
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(0.0, 25.0)
                .step(0.1)
                .formatValue(value -> Component.literal(String.format(Locale.ROOT, "%.1f%%", value))))
            .stateManager(StateManager.createSimple(8.0, () -> c.barHeightPercent, value -> c.barHeightPercent = value))
            .build();

        // Whole-number slider from 0 to 100, so the default 22.0 is shown as "22%".
        final Option<Double> edgeFeather = Option.<Double>createBuilder()
            .name(Component.translatable("cinematic-bars.option.edge_feather"))
            .description(description("cinematic-bars.option.edge_feather"))
            .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                .range(0.0, 100.0)
                .step(1.0)
                .formatValue(value -> Component.literal(String.format(Locale.ROOT, "%.0f%%", value))))
            .stateManager(StateManager.createSimple(22.0, () -> c.edgeFeatherPercent, value -> c.edgeFeatherPercent = value))
            .build();

        // Integer slider from 0 to 2000 in steps of 10, labelled in milliseconds, e.g. "450 ms".
        final Option<Integer> duration = Option.<Integer>createBuilder()
            .name(Component.translatable("cinematic-bars.option.duration"))
            .description(description("cinematic-bars.option.duration"))
            .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                .range(0, 2000)
                .step(10)
                .formatValue(value -> Component.literal(value + " ms")))
            .stateManager(StateManager.createSimple(450, () -> c.animationDurationMs, value -> c.animationDurationMs = value))
            .build();

        // Custom visual curve picker; see CurveGridController.
        final Option<CinematicBarsConfig.Curve> curve = Option.<CinematicBarsConfig.Curve>createBuilder()
            .name(Component.translatable("cinematic-bars.option.curve"))
            .description(description("cinematic-bars.option.curve"))
            .customController(opt -> new CurveGridController(opt, selected -> {
                // Writing and saving here makes a curve click persist straight away, without
                // waiting for the screen's save button.
                c.curve = selected;
                CinematicBarsConfig.save();
            }))
            .stateManager(StateManager.createSimple(CinematicBarsConfig.Curve.EASE_OUT_QUAD, () -> c.curve, value -> c.curve = value))
            .build();

        // Plain tickbox, unticked by default; its value also gates the activation mode option
        // below.
        final Option<Boolean> pinned = Option.<Boolean>createBuilder()
            .name(Component.translatable("cinematic-bars.option.pinned"))
            .description(description("cinematic-bars.option.pinned"))
            .controller(TickBoxControllerBuilder::create)
            .stateManager(StateManager.createSimple(Boolean.FALSE, () -> c.pinned, value -> c.pinned = value))
            .build();

        // The grid's callback only sets the field; unlike the curve picker it does not call save
        // itself.
        final Option<CinematicBarsConfig.ActivationMode> activationMode = Option.<CinematicBarsConfig.ActivationMode>createBuilder()
            .name(Component.translatable("cinematic-bars.option.activation_mode"))
            .description(description("cinematic-bars.option.activation_mode"))
            .customController(opt -> new ModeGridController(opt, selected -> c.activationMode = selected))
            .stateManager(StateManager.createSimple(CinematicBarsConfig.ActivationMode.HOLD, () -> c.activationMode, value -> c.activationMode = value))
            .build();

        // The key is kept as a name string rather than a key code; KeyCaptureController converts
        // between the two.
        final Option<String> activationKey = Option.<String>createBuilder()
            .name(Component.translatable("cinematic-bars.option.activation_key"))
            .description(description("cinematic-bars.option.activation_key"))
            .customController(opt -> new KeyCaptureController(opt, name -> c.activationKey = name))
            .stateManager(StateManager.createSimple(CinematicBarsKeybind.DEFAULT_KEY_NAME, () -> c.activationKey, value -> c.activationKey = value))
            .build();

        // Tickbox that defaults to ticked.
        final Option<Boolean> showWhenHudHidden = Option.<Boolean>createBuilder()
            .name(Component.translatable("cinematic-bars.option.show_when_hud_hidden"))
            .description(description("cinematic-bars.option.show_when_hud_hidden"))
            .controller(TickBoxControllerBuilder::create)
            .stateManager(StateManager.createSimple(Boolean.TRUE, () -> c.showWhenHudHidden, value -> c.showWhenHudHidden = value))
            .build();

        // The activation mode can only be chosen while the bars are not pinned.
        activationMode.setAvailable(!c.pinned);
        // The line above sets availability when the screen opens; this listener keeps it in step
        // each time the pinned value changes.
        pinned.stateManager().addListener((oldValue, newValue) -> activationMode.setAvailable(!newValue));

        // Leaving toggle mode resets the toggle state.
        activationMode.stateManager().addListener((oldValue, newValue) -> {
            // Any new value other than TOGGLE resets the toggle state, so a toggle left on does
            // not persist into a mode that does not use it.
            if (newValue != CinematicBarsConfig.ActivationMode.TOGGLE) {
                CinematicBarsKeybind.resetToggle();
            }
        });

        // The groups list options in the order they appear on screen; save is the action YACL runs
        // when the user confirms changes.
        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("cinematic-bars.config.title"))
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("cinematic-bars.category.general"))
                .group(OptionGroup.createBuilder()
                    .name(Component.translatable("cinematic-bars.group.shape"))
                    .option(barHeight)
                    .option(edgeFeather)
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(Component.translatable("cinematic-bars.group.motion"))
                    .option(duration)
                    .option(curve)
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(Component.translatable("cinematic-bars.group.control"))
                    .option(pinned)
                    .option(activationMode)
                    .option(activationKey)
                    .option(showWhenHudHidden)
                    .build())
                .build())
            .save(CinematicBarsConfig::save)
            .build()
            .generateScreen(parent);
    }

    /**
     * Looks up each option's description under its name key plus ".desc", e.g.
     * "cinematic-bars.option.duration.desc".
     */
    private static OptionDescription description(final String key) {
        return OptionDescription.of(Component.translatable(key + ".desc"));
    }
}
