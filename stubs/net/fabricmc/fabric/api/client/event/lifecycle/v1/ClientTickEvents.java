/* Stand-in for Fabric API's client tick event: listeners registered here run when it is fired. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final TickEvent END_CLIENT_TICK = new TickEvent();

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }

    public static final class TickEvent {
        private final List<EndTick> listeners = new ArrayList<>();

        public void register(EndTick listener) {
            listeners.add(listener);
        }

        /** Runs every listener; the host calls this at the end of each client tick. */
        public void fire(class_310 client) {
            listeners.forEach(listener -> listener.onEndTick(client));
        }
    }
}
