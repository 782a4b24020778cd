/* Stand-in for the game's text renderer; the draw context lists text instead of painting glyphs. */
package net.minecraft;

public class class_327 {
}
