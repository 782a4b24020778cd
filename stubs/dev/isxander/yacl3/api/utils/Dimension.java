/* Small working replacement for the config-screen library's rectangle: position, size and far edges. */
package dev.isxander.yacl3.api.utils;

public interface Dimension<T extends Number> {
    T x();

    T y();

    T width();

    T height();

    T xLimit();

    T yLimit();

    static MutableDimension<Integer> ofInt(int x, int y, int width, int height) {
        return new MutableDimension.OfInt(x, y, width, height);
    }
}
