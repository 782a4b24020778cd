/* Stand-in for the game's options: only the HUD-hidden flag (F1). */
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
