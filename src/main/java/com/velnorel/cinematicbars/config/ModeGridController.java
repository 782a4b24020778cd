/*
 * Draws the activation mode option as a single row of cells, one per ActivationMode constant in
 * Curve-style index order from ActivationMode.values(), each half the control's width, with a thin
 * divider between them. The controller holds the option and an applier callback; its nested widget
 * paints the row and turns a pointer position into a column index. A click sets the pending value
 * and passes the mode to the applier. The option's availability, which the config screen ties to
 * the pinned setting, is read on every frame and click: while unavailable, the row is drawn greyed
 * without hover or selection highlight and clicks are left unhandled.
 */
package com.velnorel.cinematicbars.config;

import com.velnorel.cinematicbars.CinematicBarsConfig.ActivationMode;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.api.utils.MutableDimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Presents the {@link ActivationMode} option as a row of mutually exclusive buttons.
 */
public final class ModeGridController implements Controller<ActivationMode> {

    /**
     * Sets each cell to half the control's width; indexAt can only return 0 or 1.
     */
    private static final int COLUMNS = 2;
    /**
     * The single row's height when the dimension can be resized.
     */
    private static final int CELL_HEIGHT = 20;

    private static final int IDLE = 0x40000000;
    private static final int HOVERED = 0x60FFFFFF;
    private static final int SELECTED = 0xFF3B5BDB;
    private static final int SELECTED_HOVERED = 0xFF5C7CFA;
    private static final int TEXT = 0xFFE0E0E0;
    /**
     * Label colour used for every cell while the option is unavailable.
     */
    private static final int TEXT_DISABLED = 0x80909090;

    private final Option<ActivationMode> option;
    /**
     * Receives each clicked mode after the pending value is set; the config screen uses it to
     * write the activation mode field.
     */
    private final Consumer<ActivationMode> applier;

    public ModeGridController(Option<ActivationMode> option, Consumer<ActivationMode> applier) {
        this.option = option;
        this.applier = applier;
    }

    @Override public Option<ActivationMode> option() {
        return this.option;
    }

    /**
     * Text for the pending mode, from a translation key built from its id.
     */
    @Override public Component formatValue() {
        return Component.translatable("cinematic-bars.mode." + this.option.pendingValue().id());
    }

    @Override public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        // The modes sit in a single row of cells.
        if (dimension instanceof MutableDimension<Integer> mutable) {
            // A fixed-size dimension keeps whatever height it was given.
            mutable.setHeight(CELL_HEIGHT);
        }

        return new ModeGridWidget(this, dimension);
    }

    private final static class ModeGridWidget extends AbstractWidget {

        private final ModeGridController controller;

        private boolean focused;

        private ModeGridWidget(ModeGridController controller, Dimension<Integer> dimension) {
            super(dimension);
            this.controller = controller;
        }

        @Override public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override public boolean isFocused() {
            return this.focused;
        }

        @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Clicks are ignored while the option is unavailable.
            if (!this.controller.option.available()) {
                return false;
            }

            final int index = this.indexAt(event.x(), event.y());

            if (index < 0) {
                return false;
            }

            // indexAt returns 0 or 1 here, so this lookup relies on ActivationMode having at least
            // two constants.
            final ActivationMode selected = ActivationMode.values()[index];

            // The pending value is set first, which also lets the option's listeners react, such
            // as the config screen's toggle reset.
            this.controller.option.requestSet(selected);
            this.controller.applier.accept(selected);

            // Audible feedback for a handled click.
            this.playDownSound();

            return true;
        }

        @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            final Dimension<Integer> dim = this.getDimension();
            final ActivationMode[] values = ActivationMode.values();
            final ActivationMode current = this.controller.option.pendingValue();

            // Read on each frame, so a change to the pinned tickbox shows at once without
            // rebuilding the widget.
            final boolean enabled = this.controller.option.available();
            final int cellWidth = Math.max(1, dim.width() / COLUMNS);
            final int cellHeight = Math.max(1, dim.height());

            // A value of -1 matches no cell, so a disabled row never shows hover.
            final int hovered = enabled ? this.indexAt(mouseX, mouseY) : -1;

            for (int i = 0; i < values.length; i++) {
                // Cells are placed left to right by index across the row.
                final int x0 = dim.x() + i * cellWidth;
                final int y0 = dim.y();

                // The last cell takes the space left over by the integer division, so the
                // row sits flush with the control's own bounds instead of leaving a strip.
                final int x1 = i == COLUMNS - 1 ? dim.xLimit() : x0 + cellWidth;
                final int y1 = dim.yLimit();

                final boolean selected = values[i] == current;

                // A disabled row fills every cell with IDLE, so the current selection is not
                // highlighted while unavailable.
                graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1,
                    enabled ? cellColour(selected, i == hovered) : IDLE);

                // Disabled wins over selected, and selected over normal, so a disabled row uses
                // one label colour throughout.
                final int textColour = !enabled ? TEXT_DISABLED : selected ? 0xFFFFFFFF : TEXT;

                // Centred label, raised by 4 so the text sits near the middle of the row.
                graphics.centeredText(
                    this.textRenderer,
                    Component.translatable("cinematic-bars.mode." + values[i].id()),
                    (x0 + x1) / 2,
                    (y0 + y1) / 2 - 4,
                    textColour
                );
            }

            // A divider down the middle makes the two buttons read as one choice rather than
            // two unrelated controls that happen to sit side by side.
            graphics.fill(dim.x() + cellWidth, dim.y(), dim.x() + cellWidth + 1, dim.yLimit(), 0x60000000);
        }

        /**
         * Bounds are checked before dividing; with a width of 200, cells are 100 wide and an
         * offset of 150 gives column 1.
         */
        private int indexAt(double mouseX, double mouseY) {
            final Dimension<Integer> dim = this.getDimension();

            if (mouseX < dim.x() || mouseX >= dim.xLimit()
                || mouseY < dim.y() || mouseY >= dim.yLimit()) {
                return -1;
            }

            final int cellWidth = Math.max(1, dim.width() / COLUMNS);

            // Pixels beyond two whole cell widths belong to the last column, as it is drawn.
            final int column = Math.min(COLUMNS - 1, (int) Math.floor((mouseX - dim.x()) / cellWidth));

            // Any column outside 0 to COLUMNS - 1 is reported as no cell.
            return column >= 0 && column < COLUMNS ? column : -1;
        }

        /**
         * Selection picks the colour family and hover picks the lighter shade within it.
         */
        private static int cellColour(boolean selected, boolean hovered) {
            if (selected) {
                return hovered ? SELECTED_HOVERED : SELECTED;
            }

            return hovered ? HOVERED : IDLE;
        }
    }
}
