package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** Stand-in for the host: the game client, with the fields the mod reads and the steps the driver runs. */
public class class_310 {
    private static class_310 instance;

    public class_1657 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329(this);
    public final class_312 field_1729 = new class_312(this);
    public final File field_1697;
    public final class_327 font = new class_327();
    private final class_1041 window = new class_1041();

    public class_310(File gameDir) {
        this.field_1697 = gameDir;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Opening a screen releases every key mapping, closing one sets them from the keys held, as the game does. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) {
            class_304.setAll(window);
        } else {
            class_304.releaseAll();
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** A key goes to the open screen, or to the key mappings when none is open. */
    public void key(int code, boolean down) {
        window.setKey(code, down);
        if (field_1755 == null) class_304.set(code, down);
        else if (down) field_1755.method_25404(new class_11908(code));
    }

    public class_332 frame() {
        class_332 graphics = new class_332(window.method_4486(), window.method_4502());
        field_1705.render(graphics);
        if (field_1755 != null) {
            field_1755.method_25394(graphics, field_1729.guiX(), field_1729.guiY(), 0.0f);
        }
        return graphics;
    }
}
