/*
 * Shows the activation key option as a button that records the next input instead of taking typed
 * text. The first click on the button starts capturing; the next key press, or click on the
 * button, becomes an InputConstants.Key whose name is set as the pending value and passed to the
 * applier. Capture ends after an assignment, on Escape, or when the widget loses focus. Stored
 * names are resolved back to keys for display, with any name that fails to resolve treated as
 * UNKNOWN.
 */
package com.velnorel.cinematicbars.config;

import com.mojang.blaze3d.platform.InputConstants;
import com.velnorel.cinematicbars.CinematicBarsKeybind;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The activation key as a button that, when clicked, listens for the next key press or mouse
 * click instead of having a key name typed in.
 *
 * <p>Backspace assigns {@link InputConstants#UNKNOWN}, which leaves the activation key
 * unbound.
 */
public final class KeyCaptureController implements Controller<String> {

    private final Option<String> option;
    /**
     * Receives each newly captured key name; the config screen uses it to write the activation key
     * field.
     */
    private final Consumer<String> applier;

    public KeyCaptureController(Option<String> option, Consumer<String> applier) {
        this.option = option;
        this.applier = applier;
    }

    @Override public Option<String> option() {
        return this.option;
    }

    /**
     * Uses the same name-to-label path as the widget, so the option row and the button show the
     * same text.
     */
    @Override public Component formatValue() {
        return display(this.option.pendingValue());
    }

    @Override public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        return new KeyCaptureWidget(this, dimension);
    }

    /**
     * Both the pending value and the applier receive the key's name, not the key object, matching
     * the option's String type.
     */
    private void assign(InputConstants.Key key) {
        // Stored by name; a name that cannot be resolved reads back as UNKNOWN.
        final String name = key.getName();
        this.option.requestSet(name);
        this.applier.accept(name);
    }

    /**
     * Shows the translated "unbound" text for keys CinematicBarsKeybind treats as unbound, and the
     * key's own display name otherwise.
     */
    static Component display(String name) {
        final InputConstants.Key key = keyOf(name);

        return CinematicBarsKeybind.isUnbound(key)
            ? Component.translatable("cinematic-bars.key.unbound")
            : key.getDisplayName();
    }

    /**
     * Any exception from the name lookup falls back to UNKNOWN, so a stored name that does not
     * resolve still yields a key to display rather than an error while drawing.
     */
    static InputConstants.Key keyOf(String name) {
        try {
            return InputConstants.getKey(name);
        } catch (Exception unknownName) {
            return InputConstants.UNKNOWN;
        }
    }

    private final static class KeyCaptureWidget extends AbstractWidget {

        private final KeyCaptureController controller;

        /**
         * True from the arming click until a key, a click, Escape or focus loss ends it; it
         * decides both the label and whether key presses are taken.
         */
        private boolean capturing;
        private boolean focused;

        private KeyCaptureWidget(KeyCaptureController controller, Dimension<Integer> dimension) {
            super(dimension);
            this.controller = controller;
        }

        @Override public void setFocused(boolean focused) {
            this.focused = focused;

            // Losing focus cancels a capture in progress.
            if (!focused) {
                this.capturing = false;
            }
        }

        @Override public boolean isFocused() {
            return this.focused;
        }

        @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            final Dimension<Integer> dim = this.getDimension();
            // The button is drawn in its hovered style when the pointer is over it.
            final boolean hovered = this.isMouseOver(mouseX, mouseY);

            this.drawButtonRect(graphics, dim.x(), dim.y(), dim.xLimit(), dim.yLimit(), hovered, true);

            // While capturing, the label becomes a prompt instead of the current key.
            final Component label = this.capturing
                ? Component.translatable("cinematic-bars.key.press")
                : display(this.controller.option.pendingValue());

            // Centres the label, subtracting 8 from the height before halving so the text's top
            // sits that far above the middle.
            graphics.centeredText(
                this.textRenderer,
                label,
                dim.x() + dim.width() / 2,
                dim.y() + (dim.height() - 8) / 2,
                0xFFFFFFFF
            );
        }

        @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Clicks outside the button are not handled and leave a capture in progress untouched.
            if (!this.isMouseOver(event.x(), event.y())) {
                return false;
            }

            if (this.capturing) {
                // While listening, a click binds the mouse button that was pressed.
                this.controller.assign(InputConstants.Type.MOUSE.getOrCreate(event.button()));
                this.capturing = false;
            } else {
                // The first click only arms the capture; nothing is assigned yet.
                this.capturing = true;
            }

            this.playDownSound();

            return true;
        }

        @Override public boolean keyPressed(KeyEvent event) {
            // Outside a capture, key presses are returned unhandled for the rest of the screen to
            // process.
            if (!this.capturing) {
                return false;
            }

            // Escape cancels the capture without changing the binding.
            if (event.isEscape()) {
                this.capturing = false;
                return true;
            }

            if (event.key() == GLFW.GLFW_KEY_BACKSPACE) {
                // Backspace clears the binding.
                this.controller.assign(InputConstants.UNKNOWN);
            } else {
                // Any other key is stored as the keyboard key for its code.
                this.controller.assign(InputConstants.Type.KEYBOARD.getOrCreate(event.key()));
            }

            // A capture takes exactly one input and then stops.
            this.capturing = false;

            return true;
        }

        @Override public void unfocus() {
            // An in-flight capture ends when the widget is unfocused.
            this.capturing = false;
        }
    }
}
