// Stand-in for Minecraft's GuiGraphicsExtractor: paints the GUI onto an image and keeps each string it drew.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class GuiGraphicsExtractor {
    private static final int PIXELS_PER_UNIT = 3;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width * PIXELS_PER_UNIT, height * PIXELS_PER_UNIT, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(PIXELS_PER_UNIT, PIXELS_PER_UNIT);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * The shadow flag is ignored here, so no drop shadow is drawn, as Minecraft does when it is
     * true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.setFont(font.awt());
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent());
        drawn.add(new Drawn(text, x, y, color));
    }

    public BufferedImage image() {
        return image;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public record Drawn(String text, int x, int y, int color) {
    }
}
