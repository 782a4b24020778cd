/* Small working replacement for the config-screen library's tick box: a click flips the value. */
package dev.isxander.yacl3.gui.controllers;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public final class TickBoxController implements Controller<Boolean> {
    private final Option<Boolean> option;

    public TickBoxController(Option<Boolean> option) {
        this.option = option;
    }

    @Override
    public Option<Boolean> option() {
        return option;
    }

    @Override
    public class_2561 formatValue() {
        return class_2561.method_43470(option.pendingValue() ? "On" : "Off");
    }

    @Override
    public AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> dimension) {
        return new TickBoxWidget(dimension);
    }

    private final class TickBoxWidget extends AbstractWidget {
        TickBoxWidget(Dimension<Integer> dimension) {
            super(dimension);
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            Dimension<Integer> dim = getDimension();
            drawButtonRect(graphics, dim.x(), dim.y(), dim.xLimit(), dim.yLimit(), method_25405(mouseX, mouseY), option.available());
            int boxX = dim.xLimit() - dim.height();
            graphics.method_25294(boxX + 4, dim.y() + 4, dim.xLimit() - 4, dim.yLimit() - 4,
                option.pendingValue() ? 0xFFFFFFFF : 0xFF000000);
            graphics.method_27534(textRenderer, formatValue(), dim.x() + dim.width() / 2, dim.y() + (dim.height() - 8) / 2, 0xFFFFFFFF);
        }

        /**
         * Only a click flips the value here; YACL's tick box also flips on Enter or Space.
         */
        @Override
        public boolean method_25402(class_11909 click, boolean doubleClick) {
            if (!option.available() || !method_25405(click.comp_4798(), click.comp_4799())) {
                return false;
            }
            option.requestSet(!option.pendingValue());
            playDownSound();
            return true;
        }
    }
}
