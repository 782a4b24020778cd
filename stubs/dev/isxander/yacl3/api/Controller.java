/* Small working replacement for the config-screen library's controller: shows an option and gives its widget. */
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.gui.AbstractWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_2561;

public interface Controller<T> {
    Option<T> option();

    class_2561 formatValue();

    AbstractWidget provideWidget(YACLScreen screen, Dimension<Integer> widgetDimension);
}
