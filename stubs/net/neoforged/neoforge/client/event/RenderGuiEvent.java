// Stand-in for NeoForge's RenderGuiEvent: posted when the GUI is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.Event;

/**
 * Carries only the graphics, unlike NeoForge's event, which also gives the partial tick.
 */
public abstract class RenderGuiEvent extends Event {
    private final GuiGraphicsExtractor graphics;

    protected RenderGuiEvent(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return graphics;
    }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphicsExtractor graphics) {
            super(graphics);
        }
    }
}
