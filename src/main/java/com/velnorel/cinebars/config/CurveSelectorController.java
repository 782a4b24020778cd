/*
 * Draws every Curve value as a cell in a three-column grid and lets a click pick one. The
 * controller sets the widget's height from the number of curves, and the widget uses the same
 * cell-size arithmetic for hit testing and for drawing. A click requests the value on the YACL
 * option and also passes it to the caller's applier. Labels and highlights follow the option's
 * pending value.
 */
package com.velnorel.cinebars.config;

import com.velnorel.cinebars.CinematicBarsConfig.Curve;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.api.utils.MutableDimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * Compact curve picker laid out as a three-column grid.
 */
public final class CurveSelectorController implements Controller<Curve> {
    /**
     * Cells per row; the row count is derived from the curve count by rowsFor.
     */
    private static final int COLUMNS = 3;
    /**
     * Pixel height of one row; a resizable dimension is set to rows times this value.
     */
    private static final int CELL_HEIGHT = 20;

    /**
     * Cell fill colours, chosen by cellColour from the selected and hovered flags.
     */
    private static final int IDLE = 0x40000000;
    private static final int HOVERED = 0x60FFFFFF;
    private static final int SELECTED = 0xFF3B5BDB;
    private static final int SELECTED_HOVERED = 0xFF5C7CFA;
    private static final int TEXT = 0xFFE0E0E0;
    private static final int TEXT_SELECTED = 0xFFFFFFFF;

    private final Option<Curve> option;
    /**
     * Runs after each click with the chosen curve; the config screen's applier writes the field
     * and saves.
     */
    private final Consumer<Curve> applier;

    public CurveSelectorController(Option<Curve> option, Consumer<Curve> applier) {
        this.option = option;
        this.applier = applier;
    }

    @Override
    public Option<Curve> option() {
        return option;
    }

    @Override
    public class_2561 formatValue() {
        // The key is "cinebars.curve." plus the pending curve's id, so the label shows the unsaved
        // pick rather than the stored value.
        return class_2561.method_43471("cinebars.curve." + option.pendingValue().id());
    }

    @Override
    public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        // Sizes the widget to fit all curves: with 5 curves there are 2 rows, so the height
        // becomes 40; a dimension that cannot be resized keeps its given height.
        int rows = rowsFor(Curve.values().length);
        if (dimension instanceof MutableDimension<Integer> mutable) {
            mutable.setHeight(rows * CELL_HEIGHT);
        }
        return new CurveSelectorWidget(this, dimension);
    }

    /**
     * Ceiling division by COLUMNS, never below 1, so the later divisions by rows stay valid: 0
     * gives 1, 3 gives 1 and 4 gives 2.
     */
    static int rowsFor(int curveCount) {
        return Math.max(1, (curveCount + COLUMNS - 1) / COLUMNS);
    }

    private static final class CurveSelectorWidget extends AbstractWidget {
        private final CurveSelectorController controller;
        /**
         * Written by the focus setter and returned by the focus getter; this widget handles no key
         * input.
         */
        private boolean focused;

        CurveSelectorWidget(CurveSelectorController controller, Dimension<Integer> dimension) {
            super(dimension);
            this.controller = controller;
        }

        @Override
        public void method_25365(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean method_25370() {
            return focused;
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            // A point outside every cell returns false, so the click is not consumed.
            int index = indexAt(click.comp_4798(), click.comp_4799());
            if (index < 0) {
                return false;
            }

            Curve[] values = Curve.values();
            // The option is updated first so the grid and formatValue show the pick, then the
            // applier receives the same value.
            controller.option.requestSet(values[index]);
            controller.applier.accept(values[index]);
            playDownSound();
            return true;
        }

        private int indexAt(double mouseX, double mouseY) {
            Dimension<Integer> dim = getDimension();
            Curve[] values = Curve.values();
            int rows = rowsFor(values.length);
            // Each cell is at least 1 pixel wide and tall, so the divisions below stay finite for
            // a zero-size widget.
            int cellW = Math.max(1, dim.width() / COLUMNS);
            int cellH = Math.max(1, dim.height() / rows);

            // Floor rather than truncation, so points left of or above the grid give negative
            // indexes and are rejected. For example, with width 300 the cells are 100 wide, and a
            // point 250 pixels past dim.x() lands in column 2. Inside the widget, the remainder
            // strip past the whole cells belongs to the last column or row, as it is drawn.
            int col = mouseX < dim.xLimit() ? Math.min(COLUMNS - 1, (int) Math.floor((mouseX - dim.x()) / cellW)) : COLUMNS;
            int row = mouseY < dim.yLimit() ? Math.min(rows - 1, (int) Math.floor((mouseY - dim.y()) / cellH)) : rows;
            if (col < 0 || col >= COLUMNS || row < 0 || row >= rows) {
                return -1;
            }
            int index = row * COLUMNS + col;
            // In a last row that is only partly filled, the empty cells return -1.
            return index < values.length ? index : -1;
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            Dimension<Integer> dim = getDimension();
            Curve[] values = Curve.values();
            // The highlight follows the pending value, so a click shows up before anything is
            // saved.
            Curve current = controller.option.pendingValue();
            int rows = rowsFor(values.length);
            int cellW = Math.max(1, dim.width() / COLUMNS);
            int cellH = Math.max(1, dim.height() / rows);
            int hovered = indexAt(mouseX, mouseY);

            for (int i = 0; i < values.length; i++) {
                int col = i % COLUMNS;
                int row = i / COLUMNS;
                int x0 = dim.x() + col * cellW;
                int y0 = dim.y() + row * cellH;
                // Last column/row absorbs any integer-division remainder so the
                // grid exactly fills dim.width() x dim.height().
                int x1 = col == COLUMNS - 1 ? dim.xLimit() : x0 + cellW;
                int y1 = row == rows - 1 ? dim.yLimit() : y0 + cellH;
                boolean selected = values[i] == current;
                boolean isHovered = i == hovered;

                // Insetting 1 pixel on every side leaves a 2-pixel gap between neighbouring cells.
                graphics.method_25294(x0 + 1, y0 + 1, x1 - 1, y1 - 1, cellColour(selected, isHovered));

                class_2561 label = class_2561.method_43471("cinebars.curve." + values[i].id());
                // Text is centred horizontally; the -4 lifts a line about 8 pixels tall to the
                // vertical middle of the cell.
                graphics.method_27534(
                    textRenderer,
                    label,
                    (x0 + x1) / 2,
                    (y0 + y1) / 2 - 4,
                    selected ? TEXT_SELECTED : TEXT);
            }
        }

        /**
         * The selected state picks the colour family, and hovering then selects that family's
         * hover variant.
         */
        private static int cellColour(boolean selected, boolean hovered) {
            if (selected) {
                return hovered ? SELECTED_HOVERED : SELECTED;
            }
            return hovered ? HOVERED : IDLE;
        }
    }
}
