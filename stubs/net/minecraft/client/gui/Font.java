// Stand-in for Minecraft's Font: an AWT font that measures text.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public record Font(java.awt.Font awt) {
    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, new FontRenderContext(null, true, true)).getWidth());
    }
}
