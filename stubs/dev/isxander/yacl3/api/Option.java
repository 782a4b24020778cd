/*
 * Small working replacement for the config-screen library's option: a name, a controller and a
 * state manager, with the pending value, availability and apply.
 */
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Function;

import net.minecraft.class_2561;

public final class Option<T> {
    private final class_2561 name;
    private final StateManager<T> stateManager;
    private Controller<T> controller;
    private boolean available = true;

    private Option(class_2561 name, StateManager<T> stateManager) {
        this.name = name;
        this.stateManager = stateManager;
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public class_2561 name() {
        return name;
    }

    public Controller<T> controller() {
        return controller;
    }

    public StateManager<T> stateManager() {
        return stateManager;
    }

    public T pendingValue() {
        return stateManager.get();
    }

    public void requestSet(T value) {
        stateManager.set(value);
    }

    public boolean available() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean changed() {
        return !stateManager.isSynced();
    }

    public void applyValue() {
        stateManager.apply();
    }

    public static final class Builder<T> {
        private class_2561 name;
        private Function<Option<T>, Controller<T>> controller;
        private StateManager<T> stateManager;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        /** The library shows the description on hover; nothing here shows it. */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controllerBuilder) {
            this.controller = option -> controllerBuilder.apply(option).build();
            return this;
        }

        public Builder<T> customController(Function<Option<T>, Controller<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> stateManager(StateManager<T> stateManager) {
            this.stateManager = stateManager;
            return this;
        }

        /**
         * This builds with a null name or state manager, and a missing controller fails only as a
         * bare NullPointerException; the library's builder rejects each of the three with a
         * message.
         */
        public Option<T> build() {
            Option<T> option = new Option<>(name, stateManager);
            option.controller = controller.apply(option);
            return option;
        }
    }
}
