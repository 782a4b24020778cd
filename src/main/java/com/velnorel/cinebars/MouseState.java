/*
 * Polls one mouse button in a window directly through GLFW, and reports false for a zero window
 * handle or when the native call throws anything, so callers need no error handling.
 */
package com.velnorel.cinebars;

import org.lwjgl.glfw.GLFW;

/**
 * Reports the raw GLFW/LWJGL3 state of mouse buttons.
 */
final class MouseState {

    private MouseState() {
    }

    /** Whether the given LWJGL3 mouse button is currently down in the game window. */
    static boolean isButtonDown(long windowHandle, int glfwButton) {
        try {
            if (windowHandle == 0L) {
                return false;
            }
            return GLFW.glfwGetMouseButton(windowHandle, glfwButton) == GLFW.GLFW_PRESS;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
