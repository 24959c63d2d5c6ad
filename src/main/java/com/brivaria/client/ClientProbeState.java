/*
 * Caches the last probe HUD data from the server in static fields, written by the payload handlers
 * through apply and clear and read by the overlay each frame. A change of target position restarts
 * a timer that drives the panel's entry animation.
 */
package com.brivaria.client;

import com.brivaria.network.ProbeHudPayload;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Client-side cache for the active probe HUD.
 */
public final class ClientProbeState {
    private static BlockPos pos;
    private static String targetLabel = "";
    private static List<ProbeHudPayload.CategoryLine> lines = List.of();
    private static long receivedAtMs;

    private ClientProbeState() {
    }

    public static void apply(ProbeHudPayload payload) {
        // Computed before pos is overwritten; updates for the same block keep the old timestamp,
        // so the animation does not restart on every refresh.
        boolean retarget = pos == null || !pos.equals(payload.pos());
        pos = payload.pos();
        targetLabel = payload.targetLabel();
        // Stores an unmodifiable list, so readers of lines() cannot change the cached HUD.
        lines = List.copyOf(payload.lines());
        if (retarget) {
            receivedAtMs = System.currentTimeMillis();
        }
    }

    public static void clear() {
        pos = null;
        targetLabel = "";
        lines = List.of();
        // Zero means no animation is pending, which snapProgress reports as fully shown.
        receivedAtMs = 0;
    }

    /**
     * A target with no lines still counts as inactive.
     */
    public static boolean isActive() {
        return pos != null && !lines.isEmpty();
    }

    public static BlockPos pos() {
        return pos;
    }

    public static String targetLabel() {
        return targetLabel;
    }

    public static List<ProbeHudPayload.CategoryLine> lines() {
        return lines;
    }

    /** 0..1 slide/pop progress for the floating panel. */
    public static float snapProgress() {
        if (receivedAtMs == 0) {
            return 1.0F;
        }
        // Linear ramp over 280 ms: 140 ms after a retarget gives 0.5, and anything at or past 280
        // ms clamps to 1.
        float t = (System.currentTimeMillis() - receivedAtMs) / 280.0F;
        return Math.min(1.0F, t);
    }
}
