package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the host: the game window, its size in pixels and GUI units, and the keys held. */
public class class_1041 {
    private final int width = 854;
    private final int height = 480;
    private final int guiScale = 2;
    private final Set<Integer> held = new HashSet<>();

    public int method_4489() {
        return width;
    }

    public int method_4506() {
        return height;
    }

    public int method_4486() {
        return width / guiScale;
    }

    public int method_4502() {
        return height / guiScale;
    }

    void setKey(int code, boolean down) {
        if (down) held.add(code);
        else held.remove(code);
    }

    boolean isKeyDown(int code) {
        return held.contains(code);
    }
}
