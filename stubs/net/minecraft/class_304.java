/* Stand-in for the game's key mapping: its bound key, rebinding, and its category. */
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_11900 category;
    private class_3675.class_306 boundKey;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = type.method_1447(code);
    }

    public class_3675.class_306 method_1429() {
        return boundKey;
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    @Override
    public String toString() {
        return translationKey + " (" + category.id() + ") = " + boundKey;
    }

    /** Stand-in for a key mapping category, named by its id. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
