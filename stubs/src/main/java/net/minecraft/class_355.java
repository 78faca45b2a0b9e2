package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host: the tab list, one 9-pixel row per listed player. */
public class class_355 {
    public final List<class_640> players = new ArrayList<>();
    private final class_310 client;
    private boolean field_2158;

    class_355(class_310 client) {
        this.client = client;
    }

    public void setVisible(boolean visible) {
        this.field_2158 = visible;
    }

    public class_2561 method_1918(class_640 info) {
        return class_2561.method_43470(info.method_2966().name());
    }

    /**
     * The scoreboard and objective go unused.
     */
    public void render(class_332 graphics, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        int width = 80;
        for (class_640 info : players) width = Math.max(width, graphics.width(method_1918(info).getString()) + 15);
        int x = (scaledWindowWidth - width) / 2;
        int top = 10;
        graphics.method_25294(x - 1, top - 1, x + width + 1, top + players.size() * 9, 0x80000000);
        for (int i = 0; i < players.size(); i++) {
            int y = top + i * 9;
            graphics.method_25294(x, y, x + width, y + 8, 0x20FFFFFF);
            renderPingIcon(graphics, width, x, y, players.get(i));
            graphics.method_51439(client.font, method_1918(players.get(i)), x, y, 0xFFFFFFFF, true);
        }
    }

    private void renderPingIcon(class_332 graphics, int width, int x, int y, class_640 info) {
        // This draws the same green bar whatever the latency, unlike the game, which picks the
        // icon from it.
        graphics.method_25294(x + width - 11, y + 2, x + width - 1, y + 7, 0xFF3FBF3F);
    }
}
