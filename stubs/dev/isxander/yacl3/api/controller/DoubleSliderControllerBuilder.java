/* Small working replacement for the config-screen library's decimal slider builder. */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class DoubleSliderControllerBuilder extends SliderControllerBuilder<Double> {
    private DoubleSliderControllerBuilder(Option<Double> option) {
        super(option, value -> value);
    }

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder(option);
    }
}
