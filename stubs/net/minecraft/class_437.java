/* Stand-in for the game's screen: a screen with a title. */
package net.minecraft;

public class class_437 {
    protected final class_2561 title;

    public class_437(class_2561 title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title.getString();
    }
}
