package net.minecraft;

/** Stand-in for the host: the HUD, which shows the tab list while the player-list key is held. */
public class class_329 {
    private final class_310 client;
    private final class_355 tabList;

    class_329(class_310 client) {
        this.client = client;
        this.tabList = new class_355(client);
    }

    public class_355 method_1750() {
        return tabList;
    }

    public void render(class_332 graphics) {
        boolean held = class_3675.method_15987(client.method_22683(), client.field_1690.field_1907.code());
        tabList.setVisible(held);
        if (held) tabList.render(graphics, client.method_22683().method_4486(), new class_269(), new class_266());
    }
}
