/* Small working replacement for the config-screen library's resizable rectangle. */
package dev.isxander.yacl3.api.utils;

/**
 * Only the height can change here, unlike YACL, whose mutable dimension also sets x, y and width.
 */
public interface MutableDimension<T extends Number> extends Dimension<T> {
    MutableDimension<T> setHeight(T height);

    final class OfInt implements MutableDimension<Integer> {
        private final int x;
        private final int y;
        private final int width;
        private int height;

        OfInt(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public Integer x() {
            return x;
        }

        @Override
        public Integer y() {
            return y;
        }

        @Override
        public Integer width() {
            return width;
        }

        @Override
        public Integer height() {
            return height;
        }

        @Override
        public Integer xLimit() {
            return x + width;
        }

        @Override
        public Integer yLimit() {
            return y + height;
        }

        @Override
        public MutableDimension<Integer> setHeight(Integer height) {
            this.height = height;
            return this;
        }

        @Override
        public String toString() {
            return x + "," + y + " " + width + "x" + height;
        }
    }
}
