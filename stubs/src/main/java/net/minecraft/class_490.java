package net.minecraft;

/** Stand-in for the host: draws a player model as a blank placeholder box in its rectangle. */
public class class_490 {
    public static void method_2486(class_332 graphics, int x1, int y1, int x2, int y2, int scale, float yOffset,
                                   float mouseX, float mouseY, class_1309 entity) {
        graphics.model(x1, y1, x2, y2, entity);
    }
}
