package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host: a screen with widgets; Esc closes it and a left click presses the widget under it. */
public class class_437 {
    private final class_2561 title;
    private final List<class_4185> widgets = new ArrayList<>();
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 title() {
        return title;
    }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.font;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        for (class_4185 widget : widgets) widget.render(graphics, field_22793);
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // This is a flat translucent fill, with none of the blur or panorama the game draws.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
    }

    public void method_25393() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25404(class_11908 event) {
        // Only Esc is handled here; the game also moves focus with Tab and the arrow keys.
        if (event.key() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void mouseClicked(int x, int y, int button) {
        System.out.println(title.getString() + " got click " + button + " at " + x + "," + y);
        for (class_4185 widget : widgets) {
            if (button == 0 && widget.click(x, y)) return;
        }
    }
}
