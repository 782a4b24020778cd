/* Stand-in for the game's key input: the key code. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public record class_11908(int comp_4795) {
    public boolean method_74231() {
        return comp_4795 == GLFW.GLFW_KEY_ESCAPE;
    }
}
