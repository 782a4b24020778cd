/* Small working replacement for the config-screen library's whole-number slider builder. */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder extends SliderControllerBuilder<Integer> {
    private IntegerSliderControllerBuilder(Option<Integer> option) {
        super(option, value -> (int) Math.round(value));
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder(option);
    }
}
