/*
 * Shows the configured key as a button label. After one click, it records the next mouse button or
 * key as the new binding, and Backspace clears it. The getter supplies the key to display, and the
 * setter receives each captured key; in the config screen that setter stores the key's name in the
 * config, and the option's pending value takes the same name so that save keeps it. A capturing
 * flag switches the label to a prompt. The flag is cleared by a capture, by the cancel check on
 * key input, by losing focus, or by unfocus.
 */
package com.velnorel.cinebars.config;

import com.velnorel.cinebars.CinematicBarsKeybind;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Captures a single key or mouse button through YACL's option/controller pipeline. */
public final class KeyCaptureController implements Controller<String> {
    private final Option<String> option;
    /**
     * Read on every draw and every formatValue call, so the label always shows the live binding.
     */
    private final Supplier<class_3675.class_306> getter;
    /**
     * Receives each captured key, including the cleared key on Backspace.
     */
    private final Consumer<class_3675.class_306> setter;

    public KeyCaptureController(
        Option<String> option,
        Supplier<class_3675.class_306> getter,
        Consumer<class_3675.class_306> setter
    ) {
        this.option = option;
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public Option<String> option() {
        return option;
    }

    @Override
    public class_2561 formatValue() {
        // Formats the key from the getter rather than the option's stored string.
        return class_2561.method_43470(CinematicBarsKeybind.displayName(getter.get()));
    }

    @Override
    public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        return new KeyCaptureWidget(this, dimension);
    }

    private void assign(class_3675.class_306 key) {
        option.requestSet(key.method_1441());
        setter.accept(key);
    }

    public static final class KeyCaptureWidget extends AbstractWidget {
        private final KeyCaptureController controller;
        /**
         * True between the first click and the next key press or click; while it is true the label
         * shows the prompt and key input is consumed.
         */
        private boolean capturing;
        private boolean focused;

        public KeyCaptureWidget(KeyCaptureController controller, Dimension<Integer> dimension) {
            super(dimension);
            this.controller = controller;
        }

        @Override
        public void method_25365(boolean focused) {
            this.focused = focused;
            // Losing focus drops an unfinished capture, so a later key press cannot become the
            // binding.
            if (!focused) {
                capturing = false;
            }
        }

        @Override
        public boolean method_25370() {
            return focused;
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            Dimension<Integer> dim = getDimension();
            boolean hovered = method_25405(mouseX, mouseY);
            drawButtonRect(graphics, dim.x(), dim.y(), dim.xLimit(), dim.yLimit(), hovered, true);

            class_2561 label = capturing
                ? class_2561.method_43471("cinebars.key.press")
                : class_2561.method_43470(CinematicBarsKeybind.displayName(controller.getter.get()));
            graphics.method_27534(
                textRenderer,
                label,
                dim.x() + dim.width() / 2,
                dim.y() + (dim.height() - 8) / 2,
                0xFFFFFFFF);
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            // Clicks outside the button are not consumed, whether or not a capture is running.
            if (!method_25405(click.comp_4798(), click.comp_4799())) {
                return false;
            }

            // On the second click, the mouse button just pressed becomes the binding. The first
            // click only starts capture, so the button that opens capture is never bound by that
            // click.
            if (capturing) {
                controller.assign(class_3675.class_307.field_1672.method_1447(click.method_74245()));
                capturing = false;
            } else {
                capturing = true;
            }

            playDownSound();
            return true;
        }

        @Override
        public boolean method_25404(class_11908 input) {
            // Key input passes through untouched when no capture is running.
            if (!capturing) {
                return false;
            }

            // When this check passes, capture ends, the binding stays unchanged, and the key is
            // consumed.
            if (input.method_74231()) {
                capturing = false;
                return true;
            }

            // Backspace clears the binding.
            if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE) {
                controller.assign(class_3675.field_16237);
            } else {
                // Any other key code is bound as a keyboard key; capture then ends in both
                // branches, so each capture takes exactly one key.
                controller.assign(class_3675.class_307.field_1668.method_1447(input.comp_4795()));
            }
            capturing = false;
            return true;
        }

        /**
         * Ends capture without binding anything and leaves focus unchanged.
         */
        public void unfocus() {
            capturing = false;
        }
    }
}
