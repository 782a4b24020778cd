/*
 * Stand-in for the game's HUD. Its render method runs the handlers that the start injected at its
 * head from the mod's mixin config; the game's own HUD is not drawn here.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class class_329 {
    /** Handlers injected at the head of method_1753. */
    public final List<BiConsumer<class_332, class_9779>> headInjections = new ArrayList<>();

    public void method_1753(class_332 context, class_9779 tickCounter) {
        headInjections.forEach(handler -> handler.accept(context, tickCounter));
    }
}
