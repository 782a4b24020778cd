/*
 * Shows the activation modes as cells in one fixed-height row, highlights the option's pending
 * value, and lets a click choose a mode. The option's availability, which the config screen ties
 * to the pinned setting, both blocks clicks and greys every cell. A chosen mode is requested on
 * the option and then handed to the applier callback. Hit testing and drawing share the same
 * width-per-column arithmetic.
 */
package com.velnorel.cinebars.config;

import com.velnorel.cinebars.CinematicBarsConfig.ActivationMode;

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
 * A two-column button grid that shows every activation mode and the current
 * selection at once, rather than a YACL cycling button.
 */
public final class ModeGridController implements Controller<ActivationMode> {
    /**
     * Columns in the single row; hit testing returns only column indexes below this value.
     */
    private static final int COLUMNS = 2;
    /**
     * The height given to a resizable dimension; the grid always has one row.
     */
    private static final int CELL_HEIGHT = 20;

    private static final int IDLE = 0x40000000;
    private static final int HOVERED = 0x60FFFFFF;
    private static final int SELECTED = 0xFF3B5BDB;
    private static final int SELECTED_HOVERED = 0xFF5C7CFA;
    private static final int TEXT = 0xFFE0E0E0;
    private static final int TEXT_SELECTED = 0xFFFFFFFF;
    /**
     * Text colour used for every label while the option is unavailable.
     */
    private static final int TEXT_DISABLED = 0x80909090;

    private final Option<ActivationMode> option;
    private final Consumer<ActivationMode> applier;

    public ModeGridController(Option<ActivationMode> option, Consumer<ActivationMode> applier) {
        this.option = option;
        this.applier = applier;
    }

    @Override
    public Option<ActivationMode> option() {
        return option;
    }

    @Override
    public class_2561 formatValue() {
        // The key is "cinebars.mode." plus the pending mode's id, matching the labels drawn in the
        // grid.
        return class_2561.method_43471("cinebars.mode." + option.pendingValue().id());
    }

    @Override
    public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        if (dimension instanceof MutableDimension<Integer> mutable) {
            mutable.setHeight(CELL_HEIGHT);
        }
        return new ModeGridWidget(this, dimension);
    }

    private static final class ModeGridWidget extends AbstractWidget {
        private final ModeGridController controller;
        private boolean focused;

        ModeGridWidget(ModeGridController controller, Dimension<Integer> dimension) {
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
            // The grid is unavailable while pinned; ignore clicks then.
            if (!controller.option.available()) {
                return false;
            }

            int index = indexAt(click.comp_4798(), click.comp_4799());
            if (index < 0) {
                return false;
            }

            // The column index doubles as the enum position, so column 0 is the first mode and
            // column 1 the second.
            ActivationMode selected = ActivationMode.values()[index];
            // The option is updated before the applier runs, so the highlight moves at once; the
            // applier only sets the config field.
            controller.option.requestSet(selected);
            controller.applier.accept(selected);
            playDownSound();
            return true;
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            Dimension<Integer> dim = getDimension();
            ActivationMode[] values = ActivationMode.values();
            ActivationMode current = controller.option.pendingValue();
            // Availability is read on every frame, so a change made by the pinned listener shows
            // at once.
            boolean enabled = controller.option.available();
            int cellWidth = Math.max(1, dim.width() / COLUMNS);
            // Nothing gets a hover highlight while the option is unavailable.
            int hovered = enabled ? indexAt(mouseX, mouseY) : -1;

            for (int i = 0; i < values.length; i++) {
                int x0 = dim.x() + i * cellWidth;
                int y0 = dim.y();
                // The last column stretches to the right edge, so a width of 201 gives cells 100
                // and 101 pixels wide.
                int x1 = i == COLUMNS - 1 ? dim.xLimit() : x0 + cellWidth;
                int y1 = dim.yLimit();
                boolean selected = values[i] == current;

                // Cells are inset by 1 pixel; while unavailable, every cell uses the idle fill,
                // including the selected one.
                graphics.method_25294(x0 + 1, y0 + 1, x1 - 1, y1 - 1,
                    enabled ? cellColour(selected, i == hovered) : IDLE);
                // Unavailable wins over selected, and selected wins over plain text colour.
                int textColour = !enabled ? TEXT_DISABLED : selected ? TEXT_SELECTED : TEXT;
                graphics.method_27534(
                    textRenderer,
                    class_2561.method_43471("cinebars.mode." + values[i].id()),
                    (x0 + x1) / 2,
                    (y0 + y1) / 2 - 4,
                    textColour);
            }

            // Divider between the two columns.
            graphics.method_25294(dim.x() + cellWidth, dim.y(), dim.x() + cellWidth + 1, dim.yLimit(), 0x60000000);
        }

        private int indexAt(double mouseX, double mouseY) {
            Dimension<Integer> dim = getDimension();
            // Points outside the widget return -1 before any column arithmetic runs.
            if (mouseX < dim.x() || mouseX >= dim.xLimit() || mouseY < dim.y() || mouseY >= dim.yLimit()) {
                return -1;
            }

            int cellWidth = Math.max(1, dim.width() / COLUMNS);
            // Pixels beyond two whole cell widths belong to the last column, as it is drawn.
            int column = Math.min(COLUMNS - 1, (int) Math.floor((mouseX - dim.x()) / cellWidth));
            return column >= 0 && column < COLUMNS ? column : -1;
        }

        private static int cellColour(boolean selected, boolean hovered) {
            if (selected) {
                return hovered ? SELECTED_HOVERED : SELECTED;
            }
            return hovered ? HOVERED : IDLE;
        }
    }
}
