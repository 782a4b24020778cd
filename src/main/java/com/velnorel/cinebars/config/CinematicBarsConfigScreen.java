/*
 * Builds the YACL settings screen for the cinematic bars. Each setting is an Option whose state
 * manager reads and writes one field of the config object from CinematicBarsConfig.get(), and
 * whose first argument is the default value. The options sit in three groups of one category, and
 * the screen's save action calls CinematicBarsConfig.save. Two listeners link options: the pinned
 * flag switches the activation-mode grid on and off, and leaving TOGGLE mode resets the keybind's
 * toggle state. The curve, mode and key options use custom controllers, and their callbacks also
 * write config fields directly as soon as a choice is made.
 */
package com.velnorel.cinebars.config;

import com.velnorel.cinebars.CinematicBarsConfig;
import com.velnorel.cinebars.CinematicBarsConfig.ActivationMode;
import com.velnorel.cinebars.CinematicBarsConfig.Curve;
import com.velnorel.cinebars.CinematicBarsKeybind;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.StateManager;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Builds the YACL settings screen. */
public final class CinematicBarsConfigScreen {
    private CinematicBarsConfigScreen() {
    }

    /**
     * Rebuilds every option from the current config values on each call; parent is handed to
     * generateScreen as the screen to return to.
     */
    public static class_437 create(class_437 parent) {
        // Every getter, setter and callback below closes over this one object, so the screen edits
        // it in place.
        var config = CinematicBarsConfig.get();

        // Bar height in percent, from 0 to 25 in steps of 0.1, shown with one decimal, so 8.0
        // displays as "8.0%"; 8.0 is also the reset default.
        Option<Double> height = Option.<Double>createBuilder()
            .name(class_2561.method_43471("cinebars.option.bar_height"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.bar_height.desc")))
            .controller(option -> DoubleSliderControllerBuilder.create(option)
                .range(0.0d, 25.0d)
                .step(0.1d)
                .formatValue(value -> class_2561.method_43470(String.format("%.1f%%", value))))
            .stateManager(StateManager.createSimple(8.0d, () -> config.barHeightPercent, value -> config.barHeightPercent = value))
            .build();

        // Edge feather in percent, from 0 to 100 in whole steps; "%.0f%%" prints the default 22.0
        // as "22%".
        Option<Double> feather = Option.<Double>createBuilder()
            .name(class_2561.method_43471("cinebars.option.edge_feather"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.edge_feather.desc")))
            .controller(option -> DoubleSliderControllerBuilder.create(option)
                .range(0.0d, 100.0d)
                .step(1.0d)
                .formatValue(value -> class_2561.method_43470(String.format("%.0f%%", value))))
            .stateManager(StateManager.createSimple(22.0d, () -> config.edgeFeatherPercent, value -> config.edgeFeatherPercent = value))
            .build();

        // Animation length in milliseconds, from 0 to 3000 in steps of 25, which gives the slider
        // 121 stops; the default is 450.
        Option<Integer> duration = Option.<Integer>createBuilder()
            .name(class_2561.method_43471("cinebars.option.duration"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.duration.desc")))
            .controller(option -> IntegerSliderControllerBuilder.create(option)
                .range(0, 3000)
                .step(25)
                .formatValue(value -> class_2561.method_43470(value + " ms")))
            .stateManager(StateManager.createSimple(450, () -> config.animationDurationMs, value -> config.animationDurationMs = value))
            .build();

        Option<Curve> curve = Option.<Curve>createBuilder()
            .name(class_2561.method_43471("cinebars.option.curve"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.curve.desc")))
            .customController(option -> new CurveSelectorController(option, selected -> {
                // The selector writes and saves at once, so a curve pick is written to disk
                // without waiting for the screen's save action.
                config.curve = selected;
                // Apply and persist immediately.
                CinematicBarsConfig.save();
            }))
            .stateManager(StateManager.createSimple(Curve.EASE_OUT_QUAD, () -> config.curve, value -> config.curve = value))
            .build();

        // Pinned defaults to off, and its value decides whether the activation-mode grid accepts
        // clicks (see the listeners below).
        Option<Boolean> pinned = Option.<Boolean>createBuilder()
            .name(class_2561.method_43471("cinebars.option.pinned"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.pinned.desc")))
            .controller(TickBoxControllerBuilder::create)
            .stateManager(StateManager.createSimple(Boolean.FALSE, () -> config.pinned, value -> config.pinned = value))
            .build();

        // Unlike the curve callback, this one only sets the field and does not save; the screen's
        // save action persists it.
        Option<ActivationMode> activationMode = Option.<ActivationMode>createBuilder()
            .name(class_2561.method_43471("cinebars.option.activation_mode"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.activation_mode.desc")))
            .customController(option -> new ModeGridController(option, selected -> config.activationMode = selected))
            .stateManager(StateManager.createSimple(ActivationMode.HOLD, () -> config.activationMode, value -> config.activationMode = value))
            .build();

        // A captured key is stored by its name.
        Option<String> activationKey = Option.<String>createBuilder()
            .name(class_2561.method_43471("cinebars.option.activation_key"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.activation_key.desc")))
            .customController(option -> new KeyCaptureController(
                option,
                CinematicBarsKeybind::configuredKey,
                key -> config.activationKey = key.method_1441()))
            .stateManager(StateManager.createSimple(CinematicBarsKeybind.DEFAULT_KEY_NAME, () -> config.activationKey, value -> config.activationKey = value))
            .build();

        // Defaults to on.
        Option<Boolean> showWhenHudHidden = Option.<Boolean>createBuilder()
            .name(class_2561.method_43471("cinebars.option.show_when_hud_hidden"))
            .description(OptionDescription.of(class_2561.method_43471("cinebars.option.show_when_hud_hidden.desc")))
            .controller(TickBoxControllerBuilder::create)
            .stateManager(StateManager.createSimple(Boolean.TRUE, () -> config.showWhenHudHidden, value -> config.showWhenHudHidden = value))
            .build();

        // Matches the grid's availability to the stored pinned flag before any change happens.
        activationMode.setAvailable(!config.pinned);
        // On every change of pinned, the grid is available only when unpinned. For example,
        // ticking pinned gives newValue true, so setAvailable(false) runs, and ModeGridWidget then
        // ignores clicks and greys every cell.
        pinned.stateManager().addListener((oldValue, newValue) -> activationMode.setAvailable(!newValue));

        // Clear any tracked toggle state whenever the mode changes to
        // something other than TOGGLE.
        activationMode.stateManager().addListener((oldValue, newValue) -> {
            if (newValue != ActivationMode.TOGGLE) {
                CinematicBarsKeybind.resetToggle();
            }
        });

        // Group order here sets the display order: shape, then motion, then control.
        return YetAnotherConfigLib.createBuilder()
            .title(class_2561.method_43471("cinebars.config.title"))
            .category(ConfigCategory.createBuilder()
                .name(class_2561.method_43471("cinebars.category.general"))
                .group(OptionGroup.createBuilder()
                    .name(class_2561.method_43471("cinebars.group.shape"))
                    .option(height)
                    .option(feather)
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(class_2561.method_43471("cinebars.group.motion"))
                    .option(duration)
                    .option(curve)
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(class_2561.method_43471("cinebars.group.control"))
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
}
