/* Stand-in for the game's render tick counter; nothing in the mod reads it. */
package net.minecraft;

public interface class_9779 {
}
