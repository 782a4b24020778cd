/*
 * Draws the curve option as a grid of three columns with one cell per Curve constant, in the order
 * Curve.values() returns them. The controller holds the option and an applier callback; its nested
 * widget paints the cells and maps pointer positions back to a cell index. Drawing and hit-testing
 * both derive rows from rowsFor and cell sizes from the control's current dimension, so the
 * highlighted cell and the clicked cell agree. A click records the curve as the option's pending
 * value and passes it to the applier, which the config screen uses to store and save it.
 */
package com.velnorel.cinematicbars.config;

import com.velnorel.cinematicbars.CinematicBarsConfig.Curve;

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
 * Presents the {@link Curve} option as a grid of labelled buttons, three per row.
 *
 * <p>Every click both sets the option's pending value and applies the choice right away.
 */
public final class CurveGridController implements Controller<Curve> {

    /**
     * Drives both the row count in rowsFor and the column of each cell, so changing it reshapes
     * drawing and hit-testing together.
     */
    private static final int COLUMNS = 3;
    /**
     * Height given to each row when the control's dimension can be resized.
     */
    private static final int CELL_HEIGHT = 20;

    /**
     * Cell fills chosen by cellColour from the selected and hovered flags.
     */
    private static final int IDLE = 0x40000000;
    private static final int HOVERED = 0x60FFFFFF;
    private static final int SELECTED = 0xFF3B5BDB;
    private static final int SELECTED_HOVERED = 0xFF5C7CFA;
    /**
     * Label colour for cells that are not selected.
     */
    private static final int TEXT = 0xFFE0E0E0;

    private final Option<Curve> option;
    /**
     * Receives every curve the user clicks, after the pending value is set.
     */
    private final Consumer<Curve> applier;

    public CurveGridController(Option<Curve> option, Consumer<Curve> applier) {
        this.option = option;
        this.applier = applier;
    }

    @Override public Option<Curve> option() {
        return this.option;
    }

    /**
     * Text for the option's current pending value, from a translation key built from the curve's
     * id.
     */
    @Override public Component formatValue() {
        return Component.translatable("cinematic-bars.curve." + this.option.pendingValue().id());
    }

    @Override public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        final int rows = rowsFor(Curve.values().length);

        // Grow the control so every row of cells fits.
        if (dimension instanceof MutableDimension<Integer> mutable) {
            // A fixed-size dimension is left as is, and the rows then share whatever height it
            // has.
            mutable.setHeight(rows * CELL_HEIGHT);
        }

        return new CurveGridWidget(this, dimension);
    }

    /**
     * Ceiling division with a floor of one row: 7 curves give (7 + 2) / 3 = 3 rows, and 0 curves
     * still give 1.
     */
    static int rowsFor(int curveCount) {
        return Math.max(1, (curveCount + COLUMNS - 1) / COLUMNS);
    }

    private final static class CurveGridWidget extends AbstractWidget {

        private final CurveGridController controller;
        private boolean focused;

        private CurveGridWidget(CurveGridController controller, Dimension<Integer> dimension) {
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
            // Negative when the pointer is outside the grid or over an empty slot in a short last
            // row.
            final int index = indexAt(event.x(), event.y());

            if (index < 0) {
                return false;
            }

            // indexAt only returns indices below the number of curves, so this lookup stays in
            // range.
            final Curve selected = Curve.values()[index];

            // Update the pending value and apply the choice immediately.
            this.controller.option.requestSet(selected);
            this.controller.applier.accept(selected);

            // Audible feedback for a handled click.
            this.playDownSound();

            return true;
        }

        @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            final Dimension<Integer> dim = this.getDimension();
            final Curve[] values = Curve.values();
            final Curve current = this.controller.option.pendingValue();

            final int rows = rowsFor(values.length);
            // Math.max keeps both sizes at least 1 so the divisions in indexAt never divide by
            // zero; a width of 200 gives cells of 66, and the last column stretches to 68.
            final int cellWidth = Math.max(1, dim.width() / COLUMNS);
            final int cellHeight = Math.max(1, dim.height() / rows);

            final int hovered = indexAt(mouseX, mouseY);

            for (int i = 0; i < values.length; i++) {
                final int column = i % COLUMNS;
                final int row = i / COLUMNS;

                final int x0 = dim.x() + column * cellWidth;
                final int y0 = dim.y() + row * cellHeight;

                // The last column and row absorb whatever the integer division left over,
                // so the grid sits flush with the control's own bounds.
                final int x1 = column == COLUMNS - 1 ? dim.xLimit() : x0 + cellWidth;
                // The selected cell follows the pending value, so it updates on click before
                // anything is saved.
                final int y1 = row == rows - 1 ? dim.yLimit() : y0 + cellHeight;

                final boolean selected = values[i] == current;
                final boolean isHovered = i == hovered;

                // Insetting one pixel on each side leaves a two-pixel gap between neighbouring
                // cells.
                graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, cellColour(selected, isHovered));

                // The label is centred horizontally and raised by 4 so the text sits near the
                // cell's vertical middle; the selected cell uses a brighter colour.
                graphics.centeredText(
                    this.textRenderer,
                    Component.translatable("cinematic-bars.curve." + values[i].id()),
                    (x0 + x1) / 2,
                    (y0 + y1) / 2 - 4,
                    selected ? 0xFFFFFFFF : TEXT
                );
            }
        }

        /**
         * The cell beneath the pointer, or {@code -1}.
         *
         * <p>Resolved from the same grid geometry the draw routine uses.
         */
        private int indexAt(double mouseX, double mouseY) {
            // Recomputes rows and cell sizes from the current dimension on each call rather than
            // caching them, so a resized control is hit-tested correctly.
            final Dimension<Integer> dim = this.getDimension();
            final int values = Curve.values().length;
            final int rows = rowsFor(values);

            final int cellWidth = Math.max(1, dim.width() / COLUMNS);
            final int cellHeight = Math.max(1, dim.height() / rows);

            // Points outside the control's bounds are rejected before any division.
            if (mouseX < dim.x() || mouseX >= dim.xLimit()
                || mouseY < dim.y() || mouseY >= dim.yLimit()) {
                return -1;
            }

            // floor before the cast keeps the mapping to whole cells, e.g. an offset of 70 with
            // cells 66 wide gives column 1.
            // The remainder strip past the whole cells belongs to the last column or row, as drawn.
            final int column = Math.min(COLUMNS - 1, (int) Math.floor((mouseX - dim.x()) / cellWidth));
            final int row = Math.min(rows - 1, (int) Math.floor((mouseY - dim.y()) / cellHeight));

            // Keeps the result inside the grid's range of columns and rows.
            if (column < 0 || column >= COLUMNS || row < 0 || row >= rows) {
                return -1;
            }

            // A short final row stops rather than wrapping back to the first column.
            final int index = row * COLUMNS + column;

            // With 7 curves, row 2 column 1 gives index 7, which has no curve and so returns -1.
            return index < values ? index : -1;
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
