/*
 * Draws a probe readout panel after the GUI renders, but only while ClientProbeState reports an
 * active session and a player and font exist. The header shows a translated title and the target
 * label. Below it, each category line in ClientProbeState.lines() gets a 28-pixel row with input
 * and output rates and a saturation bar. Rates are scaled by thousands to a suffix and printed
 * with about three significant digits. The panel slides in from past the right edge, driven by
 * snap progress passed through an overshooting ease curve.
 */
package com.brivaria.client;

import com.brivaria.item.BrivaRiaItem;
import com.brivaria.network.ProbeHudPayload;
import com.brivaria.probe.TransferCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Floating HUD panel in the top-right corner of the screen while a probe session is active.
 */
public final class ThroughputHudOverlay {
    /**
     * Colours are ARGB ints, with alpha in the high byte, so the background ones are translucent.
     */
    private static final int PANEL_BG = 0xC80A1218;
    private static final int PANEL_BG_INNER = 0x66101820;
    private static final int ACCENT = 0xFF3DE0D0;
    private static final int ACCENT_DIM = 0x663DE0D0;
    private static final int TEXT = 0xFFE8F4F2;
    private static final int MUTED = 0xFF8AA8A4;
    private static final int WARN = 0xFFFFB24A;
    private static final int HOT = 0xFFFF6B5C;
    private static final int OK = 0xFF7CFFB2;

    private ThroughputHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!ClientProbeState.isActive()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.font == null) {
            return;
        }

        // The tool in either hand counts; when neither holds it, the panel grows by 12 pixels to
        // fit the unequipped note at the bottom.
        boolean holdingTool =
                minecraft.player.getMainHandItem().getItem() instanceof BrivaRiaItem
                        || minecraft.player.getOffhandItem().getItem() instanceof BrivaRiaItem;

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        int guiWidth = minecraft.getWindow().getGuiScaledWidth();

        float snap = easeOutBack(ClientProbeState.snapProgress());
        int panelWidth = 210;
        int categoryCount = ClientProbeState.lines().size();
        // Height is a 34-pixel header, plus 28 per row, plus an optional 12-pixel footer. For
        // example, three lines without the tool give 34 + 84 + 12 = 130.
        int panelHeight = 34 + categoryCount * 28 + (holdingTool ? 0 : 12);
        int targetX = guiWidth - panelWidth - 10;
        // Snap 0 puts the panel 20 pixels past the right edge and snap 1 puts it at targetX. With
        // guiWidth 400 that is 420 and 180. Because the ease overshoots 1, the panel passes
        // targetX slightly before settling back.
        int x = (int) (guiWidth + 20 + (targetX - guiWidth - 20) * snap);
        int y = 12;

        graphics.fill(x, y, x + panelWidth, y + panelHeight, PANEL_BG);
        graphics.fill(x + 2, y + 2, x + panelWidth - 2, y + panelHeight - 2, PANEL_BG_INNER);
        graphics.fill(x, y, x + panelWidth, y + 2, ACCENT);
        graphics.fill(x, y, x + 2, y + panelHeight, ACCENT);
        graphics.fill(x + panelWidth - 2, y + 8, x + panelWidth, y + panelHeight - 8, ACCENT_DIM);

        String title = Component.translatable("hud.brivaria.title").getString();
        graphics.text(minecraft.font, title, x + 10, y + 8, ACCENT, false);
        graphics.text(minecraft.font, ClientProbeState.targetLabel(), x + 10, y + 19, MUTED, false);

        int rowY = y + 34;
        for (ProbeHudPayload.CategoryLine line : ClientProbeState.lines()) {
            drawCategory(graphics, minecraft, line, x + 8, rowY, panelWidth - 16);
            rowY += 28;
        }

        if (!holdingTool) {
            graphics.text(
                    minecraft.font,
                    Component.translatable("hud.brivaria.unequipped").getString(),
                    x + 10,
                    y + panelHeight - 14,
                    MUTED,
                    false);
        }
    }

    private static void drawCategory(
            GuiGraphicsExtractor graphics,
            Minecraft minecraft,
            ProbeHudPayload.CategoryLine line,
            int x,
            int y,
            int width) {
        // An unknown wire value falls back to ITEMS, so a bad entry still draws as a row instead
        // of throwing.
        TransferCategory category;
        try {
            category = TransferCategory.fromWire(line.category());
        } catch (IllegalArgumentException ex) {
            category = TransferCategory.ITEMS;
        }

        String name = category.displayName();
        graphics.text(minecraft.font, name, x, y, TEXT, false);

        // An absent category shows only a dash and a faint divider, with no rates or bar.
        if (!line.present()) {
            graphics.text(minecraft.font, "—", x + width - minecraft.font.width("—"), y, MUTED, false);
            graphics.fill(x, y + 12, x + width, y + 14, 0x33FFFFFF);
            return;
        }

        String in = "In  " + formatRate(line.inputPerSecond(), category);
        String out = "Out " + formatRate(line.outputPerSecond(), category);
        graphics.text(minecraft.font, in, x, y + 10, MUTED, false);
        graphics.text(minecraft.font, out, x + 102, y + 10, MUTED, false);

        int sat = line.saturationPercent();
        // A negative saturation means no reading: the bar stays empty, the colour is muted and the
        // text reads "Sat —". With width 194 and sat 75, filled is 145 and the colour is WARN.
        int filled = sat < 0 ? 0 : (int) (width * (sat / 100.0));
        graphics.fill(x, y + 22, x + width, y + 25, 0x44000000);
        int color = sat < 0 ? MUTED : sat >= 90 ? HOT : sat >= 70 ? WARN : OK;
        if (filled > 0) {
            graphics.fill(x, y + 22, x + filled, y + 25, color);
        }

        String satText = sat < 0 ? "Sat —" : "Sat " + sat + "%";
        graphics.text(minecraft.font, satText, x + width - minecraft.font.width(satText), y, color, false);
    }

    private static String formatRate(double rate, TransferCategory category) {
        // Any rate at or below 0.001, including negative ones, prints as zero.
        if (rate <= 0.001) {
            return category == TransferCategory.ENERGY ? "0 rf/s" : "0 " + category.unit();
        }
        if (category == TransferCategory.ENERGY) {
            return formatEnergyRate(rate);
        }
        Scaled scaled = scale(rate, new String[] {"", "K", "M", "B", "T", "Q"});
        return scaled.digits() + scaled.suffix() + " " + category.unit();
    }

    private static String formatEnergyRate(double rate) {
        Scaled scaled = scale(rate, new String[] {"", "K", "M", "G", "T", "Q"});
        if (scaled.suffix().isEmpty()) {
            return scaled.digits() + " rf/s";
        }
        // A suffixed energy rate joins the unit with no space, so 1500 gives "1.50Krf/s", while
        // 950 gives "950 rf/s".
        return scaled.digits() + scaled.suffix() + "rf/s";
    }

    private static Scaled scale(double rate, String[] suffixes) {
        double value = rate;
        int tier = 0;
        // Divides by 1000 until the value is below 1000 or the last suffix is reached. For
        // example, 2,500,000 becomes 2.5 with "M".
        while (value >= 1000.0 && tier < suffixes.length - 1) {
            value /= 1000.0;
            tier++;
        }
        return new Scaled(formatSignificant(value), suffixes[tier]);
    }

    /**
     * Keeps about three significant digits: 123.4 gives "123", 12.34 gives "12.3" and 1.234 gives
     * "1.23". String.format uses the default locale's decimal separator.
     */
    private static String formatSignificant(double value) {
        if (value >= 100.0) {
            return String.format("%.0f", value);
        }
        if (value >= 10.0) {
            return String.format("%.1f", value);
        }
        return String.format("%.2f", value);
    }

    private record Scaled(String digits, String suffix) {
    }

    /**
     * Maps t=0 to 0 and t=1 to 1, but rises to about 1.1 near t=0.58 before easing back.
     */
    private static float easeOutBack(float t) {
        float c1 = 1.70158F;
        float c3 = c1 + 1.0F;
        return 1.0F + c3 * (float) Math.pow(t - 1.0F, 3) + c1 * (float) Math.pow(t - 1.0F, 2);
    }
}
