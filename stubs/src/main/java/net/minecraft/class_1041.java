package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host: the game window, its size in window units, in framebuffer pixels (density
 * per unit) and in GUI units, and the keys held.
 */
public class class_1041 {
    private final int width = 854;
    private final int height = 480;
    public int density = 1;
    private final Set<Integer> held = new HashSet<>();

    public int method_4480() {
        return width;
    }

    public int method_4507() {
        return height;
    }

    public int method_4489() {
        return width * density;
    }

    public int method_4506() {
        return height * density;
    }

    public int method_4486() {
        return width / 2;
    }

    public int method_4502() {
        return height / 2;
    }

    void setKey(int code, boolean down) {
        if (down) held.add(code);
        else held.remove(code);
    }

    boolean isKeyDown(int code) {
        return held.contains(code);
    }
}
