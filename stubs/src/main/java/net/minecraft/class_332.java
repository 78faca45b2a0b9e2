package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Stand-in for the host: GUI drawing with Java2D on an image of the GUI size; it keeps what it draws. */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();
    public final List<class_1309> models = new ArrayList<>();
    private final BufferedImage image;
    private final Graphics2D g;

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8));
        // Unlike the game's draw context, constructing this one already fills the whole area with
        // one opaque colour.
        method_25294(0, 0, width, height, 0xFF3C5A3C);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int topArgb, int bottomArgb) {
        g.setPaint(new GradientPaint(0, y1, new Color(topArgb, true), 0, y2, new Color(bottomArgb, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * The font argument is ignored: text is measured and drawn with a Java2D monospaced font,
     * unlike the game, which uses the given text renderer.
     */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
        return text(text.getString(), x, y, argb, shadow);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int argb) {
        text(text, centerX - width(text) / 2, y, argb, true);
    }

    public int width(String text) {
        return g.getFontMetrics().stringWidth(text);
    }

    void model(int x1, int y1, int x2, int y2, class_1309 entity) {
        method_25294(x1, y1, x2, y2, 0xFF2C2C38);
        models.add(entity);
        String name = entity instanceof class_1657 player ? " " + player.profile().name() : "";
        drawn.add("model " + entity.getClass().getSimpleName() + name + " at " + x1 + "," + y1 + "-" + x2 + "," + y2);
    }

    private int text(String text, int x, int y, int argb, boolean shadow) {
        drawn.add("\"" + text + "\" at " + x + "," + y);
        if (shadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + 7);
        return x + width(text);
    }

    public void write(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }
}
