/*
 * Stand-in for the game's draw context (not a renderer). It paints fills and vertical gradients,
 * moved by the matrix stack's translation, into an image, and lists each fill, gradient and text
 * that it is asked to draw. Text is listed, not painted.
 */
package net.minecraft;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final BufferedImage image;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public class_332(int width, int height, int background) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(background, true));
        g.fillRect(0, 0, width, height);
        g.dispose();
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** Fills a rectangle with one colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        paint("fill", x1, y1, x2, y2, color, color);
    }

    /** Fills a rectangle with a gradient from its top colour to its bottom colour. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        paint("gradient", x1, y1, x2, y2, colorTop, colorBottom);
    }

    /** Lists a line of text centred on centerX. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        Vector2f at = matrices.transformPosition(new Vector2f(centerX, y));
        drawn.add(String.format(Locale.ROOT, "text \"%s\" at %.0f,%.0f %08x", text.getString(), at.x, at.y, color));
    }

    private void paint(String kind, int x1, int y1, int x2, int y2, int top, int bottom) {
        Vector2f from = matrices.transformPosition(new Vector2f(x1, y1));
        Vector2f to = matrices.transformPosition(new Vector2f(x2, y2));
        String colours = top == bottom ? String.format("%08x", top) : String.format("%08x->%08x", top, bottom);
        drawn.add(String.format(Locale.ROOT, "%s %.1f,%.1f to %.1f,%.1f %s", kind, from.x, from.y, to.x, to.y, colours));
        if (to.x <= from.x || to.y <= from.y) {
            return;
        }
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, from.y, new Color(top, true), 0, to.y, new Color(bottom, true)));
        g.fill(new Rectangle2D.Float(from.x, from.y, to.x - from.x, to.y - from.y));
        g.dispose();
    }

    /** Each fill, gradient and text drawn so far, in order. */
    public List<String> drawn() {
        return drawn;
    }

    public BufferedImage image() {
        return image;
    }
}
