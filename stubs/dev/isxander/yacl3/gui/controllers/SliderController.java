/*
 * Small working replacement for the config-screen library's slider: it shows the formatted value,
 * and a click along it sets the value on its range, snapped to its step.
 */
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.math.BigDecimal;
import java.util.function.Function;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * One generic class here, where YACL has a slider controller for each number type.
 */
public final class SliderController<T extends Number> implements Controller<T> {
    private final Option<T> option;
    private final double min;
    private final double max;
    private final double step;
    private final Function<T, class_2561> formatter;
    private final Function<Double, T> fromDouble;

    public SliderController(Option<T> option, double min, double max, double step,
                            Function<T, class_2561> formatter, Function<Double, T> fromDouble) {
        this.option = option;
        this.min = min;
        this.max = max;
        this.step = step;
        this.formatter = formatter;
        this.fromDouble = fromDouble;
    }

    @Override
    public Option<T> option() {
        return option;
    }

    @Override
    public class_2561 formatValue() {
        return formatter.apply(option.pendingValue());
    }

    @Override
    public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        return new SliderWidget(dimension);
    }

    private final class SliderWidget extends AbstractWidget {
        SliderWidget(Dimension<Integer> dimension) {
            super(dimension);
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            Dimension<Integer> dim = getDimension();
            drawButtonRect(graphics, dim.x(), dim.y(), dim.xLimit(), dim.yLimit(), method_25405(mouseX, mouseY), option.available());
            double ratio = (option.pendingValue().doubleValue() - min) / (max - min);
            int thumb = dim.x() + (int) Math.round(ratio * (dim.width() - 4));
            graphics.method_25294(thumb, dim.y(), thumb + 4, dim.yLimit(), 0xFFFFFFFF);
            graphics.method_27534(textRenderer, formatValue(), dim.x() + dim.width() / 2, dim.y() + (dim.height() - 8) / 2, 0xFFFFFFFF);
        }

        /**
         * Only a click sets the value here; YACL's slider also follows a drag and steps with the
         * arrow keys.
         */
        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            if (!option.available() || !method_25405(click.comp_4798(), click.comp_4799())) {
                return false;
            }
            Dimension<Integer> dim = getDimension();
            double ratio = (click.comp_4798() - dim.x()) / dim.width();
            long steps = Math.round(ratio * (max - min) / step);
            // Decimal arithmetic keeps a snapped 8.1 from becoming 8.100000000000001.
            double value = BigDecimal.valueOf(min).add(BigDecimal.valueOf(step).multiply(BigDecimal.valueOf(steps))).doubleValue();
            option.requestSet(fromDouble.apply(Math.max(min, Math.min(max, value))));
            playDownSound();
            return true;
        }
    }
}
