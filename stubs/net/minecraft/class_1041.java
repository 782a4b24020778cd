/* Stand-in for the game's window: there is no native window here, so its handle is 0. */
package net.minecraft;

public class class_1041 {
    public long method_4490() {
        return 0L;
    }
}
