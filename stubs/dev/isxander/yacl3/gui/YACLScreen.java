/*
 * Small working replacement for the config-screen library's screen. It lays the options out in
 * rows under their group names, draws each option's name beside its widget, sends a click to the
 * widget under the point and keys to the focused widget, and on save applies each changed option,
 * then runs the save action. Escape, when no widget takes it, returns to the parent screen.
 */
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.utils.Dimension;
import dev.isxander.yacl3.api.utils.MutableDimension;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private static final int TOP = 30;
    private static final int GROUP_HEADING = 16;
    private static final int LABEL_CENTRE = 300;
    private static final int WIDGET_X = 500;
    private static final int WIDGET_WIDTH = 420;
    private static final int ROW_HEIGHT = 20;
    private static final int GAP = 4;
    private static final int WHITE = 0xFFFFFFFF;

    private final YetAnotherConfigLib config;
    private final class_437 parent;
    private final class_327 textRenderer = new class_327();
    private final Map<Integer, class_2561> headings = new LinkedHashMap<>();
    private final List<Option<?>> options = new ArrayList<>();
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
        int y = TOP;
        // Every category's groups stack in one column here, unlike YACL, which gives each category
        // its own tab.
        for (ConfigCategory category : config.categories()) {
            for (OptionGroup group : category.groups()) {
                headings.put(y, group.name());
                y += GROUP_HEADING;
                for (Option<?> option : group.options()) {
                    MutableDimension<Integer> dimension = Dimension.ofInt(WIDGET_X, y, WIDGET_WIDTH, ROW_HEIGHT);
                    options.add(option);
                    widgets.add(option.controller().provideWidget(this, dimension));
                    y += dimension.height() + GAP;
                }
            }
        }
    }

    public List<Option<?>> options() {
        return options;
    }

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public void render(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_27534(textRenderer, title, graphics.method_51421() / 2, 10, WHITE);
        headings.forEach((y, name) -> graphics.method_27534(textRenderer, name, LABEL_CENTRE, y + 4, WHITE));
        for (int i = 0; i < options.size(); i++) {
            Dimension<Integer> dim = widgets.get(i).getDimension();
            graphics.method_27534(textRenderer, options.get(i).name(), LABEL_CENTRE, dim.y() + (dim.height() - 8) / 2, WHITE);
            widgets.get(i).method_25394(graphics, mouseX, mouseY, 0f);
        }
    }

    /** Sends the click to the widget under it, which takes the focus when it uses the click. */
    public boolean mouseClicked(class_11909 click) {
        for (AbstractWidget widget : widgets) {
            if (widget.method_25405(click.comp_4798(), click.comp_4799()) && widget.method_25402(click, false)) {
                focus(widget);
                return true;
            }
        }
        focus(null);
        return false;
    }

    public boolean keyPressed(class_11908 input) {
        if (focused != null && focused.method_25404(input)) {
            return true;
        }
        if (input.method_74231()) {
            // The screen field is assigned directly, so the parent is not initialised again and
            // this screen gets no removal call, unlike the game's setScreen.
            class_310.method_1551().field_1755 = parent;
            return true;
        }
        return false;
    }

    private void focus(AbstractWidget widget) {
        if (focused != null && focused != widget) {
            focused.method_25365(false);
        }
        focused = widget;
        if (widget != null) {
            widget.method_25365(true);
        }
    }

    public void save() {
        for (Option<?> option : options) {
            if (option.changed()) {
                option.applyValue();
            }
        }
        config.saveFunction().run();
    }
}
