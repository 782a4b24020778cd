/*
 * Small working replacement for the config-screen library's widget base: a rectangle that draws
 * itself, takes clicks and keys, and keeps its focus.
 */
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.utils.Dimension;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_327;
import net.minecraft.class_332;

public abstract class AbstractWidget {
    protected final class_327 textRenderer = new class_327();
    private final Dimension<Integer> dimension;
    private boolean focused;

    protected AbstractWidget(Dimension<Integer> dimension) {
        this.dimension = dimension;
    }

    public Dimension<Integer> getDimension() {
        return dimension;
    }

    public abstract void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    public boolean method_25404(class_11908 input) {
        return false;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25370() {
        return focused;
    }

    /** Whether the point lies on this widget. */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= dimension.x() && mouseX < dimension.xLimit()
            && mouseY >= dimension.y() && mouseY < dimension.yLimit();
    }

    protected void drawButtonRect(class_332 graphics, int x1, int y1, int x2, int y2, boolean hovered, boolean enabled) {
        graphics.method_25294(x1, y1, x2, y2, !enabled ? 0xFF2A2A2A : hovered ? 0xFF6A6A6A : 0xFF4A4A4A);
    }

    /** The game's click sound; there is no sound here. */
    protected void playDownSound() {
    }
}
