package net.minecraft;

/** Stand-in for the host: the mouse handler, with the cursor in window units; a press goes to the open screen. */
public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    public void move(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public int guiX() {
        return (int) (x * client.method_22683().method_4486() / client.method_22683().method_4480());
    }

    public int guiY() {
        return (int) (y * client.method_22683().method_4502() / client.method_22683().method_4507());
    }

    public void onButton(long window, class_11910 button, int action) {
        if (action == 1 && client.field_1755 != null) {
            client.field_1755.mouseClicked(guiX(), guiY(), button.comp_4801());
        }
    }
}
