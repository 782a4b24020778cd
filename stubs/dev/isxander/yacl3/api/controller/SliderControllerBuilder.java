/* Small working replacement for the config-screen library's slider builders: range, step and label. */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.controllers.SliderController;

import java.util.function.Function;

import net.minecraft.class_2561;

public class SliderControllerBuilder<T extends Number> implements ControllerBuilder<T> {
    private final Option<T> option;
    private final Function<Double, T> fromDouble;
    private double min;
    private double max;
    private double step;
    private Function<T, class_2561> formatter = value -> class_2561.method_43470(String.valueOf(value));

    protected SliderControllerBuilder(Option<T> option, Function<Double, T> fromDouble) {
        this.option = option;
        this.fromDouble = fromDouble;
    }

    public SliderControllerBuilder<T> range(T min, T max) {
        this.min = min.doubleValue();
        this.max = max.doubleValue();
        return this;
    }

    public SliderControllerBuilder<T> step(T step) {
        this.step = step.doubleValue();
        return this;
    }

    public SliderControllerBuilder<T> formatValue(Function<T, class_2561> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public Controller<T> build() {
        return new SliderController<>(option, min, max, step, formatter, fromDouble);
    }
}
