/*
 * Small working replacement for the config-screen library's state manager: it keeps an option's
 * pending value, tells its listeners of each change, and applies the value through the setter.
 */
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class StateManager<T> {
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final List<StateListener<T>> listeners = new ArrayList<>();
    private T pendingValue;

    private StateManager(Supplier<T> getter, Consumer<T> setter) {
        this.getter = getter;
        this.setter = setter;
        this.pendingValue = getter.get();
    }

    /** The default is what a reset would restore; this replacement offers no reset. */
    public static <T> StateManager<T> createSimple(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
        return new StateManager<>(getter, setter);
    }

    public T get() {
        return pendingValue;
    }

    public void set(T value) {
        T oldValue = pendingValue;
        pendingValue = value;
        if (!Objects.equals(oldValue, value)) {
            listeners.forEach(listener -> listener.onStateChange(oldValue, value));
        }
    }

    public void apply() {
        setter.accept(pendingValue);
    }

    /** Whether the pending value is the one stored. */
    public boolean isSynced() {
        return Objects.equals(getter.get(), pendingValue);
    }

    public void addListener(StateListener<T> listener) {
        listeners.add(listener);
    }

    @FunctionalInterface
    public interface StateListener<T> {
        void onStateChange(T oldValue, T newValue);
    }
}
