package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host: a key mapping that is down while its key is held and counts its presses. */
public class class_304 {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final String name;
    private final class_3675.class_306 key;
    private final class_11900 category;
    private boolean down;
    private int presses;

    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.name = name;
        this.key = new class_3675.class_306(type, code);
        this.category = category;
    }

    public static class_304 register(class_304 mapping) {
        // Only the same object counts as a repeat here, since equals is not overridden; Fabric
        // API's helper also refuses a mapping whose name matches one already registered.
        if (REGISTERED.contains(mapping)) throw new IllegalArgumentException("Key mapping registered twice: " + mapping.name);
        REGISTERED.add(mapping);
        return mapping;
    }

    public static List<class_304> registered() {
        return REGISTERED;
    }

    static void set(int code, boolean down) {
        for (class_304 mapping : REGISTERED) {
            if (mapping.key.method_1444() != code) continue;
            if (down && !mapping.down) mapping.presses++;
            mapping.down = down;
        }
    }

    static void releaseAll() {
        for (class_304 mapping : REGISTERED) mapping.down = false;
    }

    static void setAll(class_1041 window) {
        for (class_304 mapping : REGISTERED) mapping.down = window.isKeyDown(mapping.code());
    }

    public boolean method_1434() {
        return down;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public boolean method_1417(class_11908 event) {
        return event.key() == key.method_1444();
    }

    public int code() {
        return key.method_1444();
    }

    @Override
    public String toString() {
        return name + "=" + key.method_1444() + " (" + category.id() + ")";
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
