/*
 * Drives the mod's Throughput Profiler end to end inside one JVM against in-process server, level
 * and player objects. Using the item on a block opens a probe session, level ticks sample that
 * block's transfer totals, and HUD payloads travel through PacketDistributor into
 * ClientProbeState, which most assertions read. Each test gets its own server, level and player
 * from the field initialisers and constructor. The loader runs once in the static block, and state
 * the mod holds statically (ClientProbeState, ProbeManager, the registries) carries over between
 * tests.
 */
package com.brivaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivaria.client.ClientProbeState;
import com.brivaria.item.BrivaRiaItem;
import com.brivaria.network.ClearProbeHudPayload;
import com.brivaria.network.ProbeHudPayload;
import com.brivaria.network.ProbeHudPayload.CategoryLine;
import com.brivaria.probe.CategoryRates;
import com.brivaria.probe.ProbeManager;
import com.brivaria.probe.ProbeSession;
import com.brivaria.probe.TransferCategory;
import com.brivaria.registry.ModCreativeTabs;
import com.brivaria.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.junit.jupiter.api.Test;

/** What the mod does, then the rules it rests on; the mod loads once, as in the example. */
class ThroughputProfilerTest {
    /**
     * Everything written to System.err while the loader ran; only the readiness test reads it.
     */
    private static final String LOAD_LOG;

    static {
        // Kept so the finally block can restore the real stderr even when loading throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each write reach the buffer before toString reads it.
        System.setErr(new PrintStream(log, true));
        try {
            FMLLoader.load(Dist.CLIENT);
        } catch (Exception e) {
            // Any loader failure stops the class from initialising, so every test fails with the
            // loader's exception behind it.
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setErr(err);
        }
        // Read only after stderr is restored, so nothing written after loading ends up here.
        LOAD_LOG = log.toString();
    }

    /**
     * JUnit makes a new instance for each test, so these three objects are never shared, unlike
     * the mod's static state.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
    private final ServerPlayer player = new ServerPlayer(level);

    ThroughputProfilerTest() {
        // Stands beside the blocks that place() puts along x at y 64 and z 0; the range test later
        // moves the player out along z.
        player.setPos(0.5, 64, 0.5);
        // The item uses read the main hand, and the HUD test empties this hand to get the hint
        // line.
        player.setItemInHand(InteractionHand.MAIN_HAND, ModItems.THROUGHPUT_PROFILER.get().getDefaultInstance());
        // Registered so the server can find the player by uuid; remove() later posts the logout
        // event.
        server.getPlayerList().placeNewPlayer(player);
        // Client and server share this JVM, so the client's player is the very same object.
        Minecraft.getInstance().player = player;
        level.tick(); // ends the sessions of earlier tests, whose players are not on this server
    }

    /**
     * Puts a block at (x, 64, 0). "Hopper" gives a HopperBlock plus a HopperBlockEntity, which the
     * level ticks; any other name gives a plain Block named by that string, with no block entity
     * and no capabilities until a test adds them.
     */
    private BlockPos place(int x, String name) {
        BlockPos pos = new BlockPos(x, 64, 0);
        level.setBlock(pos, name.equals("Hopper") ? new HopperBlock().defaultBlockState() : new Block(name).defaultBlockState());
        if (name.equals("Hopper")) {
            level.setBlockEntity(new HopperBlockEntity(pos));
        }
        return pos;
    }

    /**
     * Each level tick first ticks block entities, then posts LevelTickEvent.Post.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    private static CategoryLine clientLine(String category) {
        // Throws NoSuchElementException, failing the test, when the HUD has no line with that
        // category key.
        return ClientProbeState.lines().stream().filter(line -> line.category().equals(category)).findFirst().orElseThrow();
    }

    /**
     * The amount is read live from stored[0], so a test changes the tank's contents between ticks
     * by writing the array.
     */
    private static ResourceHandler<FluidResource> tank(long[] stored) {
        return new ResourceHandler<>() {
            public int size() { return 1; }
            public long getAmountAsLong(int index) { return stored[0]; }
        };
    }

    @Test
    void loadingRegistersTheItemAndTabAndLogsReady() {
        assertEquals("brivaria:throughput_profiler", ModItems.THROUGHPUT_PROFILER.getId().toString());
        assertInstanceOf(BrivaRiaItem.class, ModItems.THROUGHPUT_PROFILER.get());
        assertNotNull(ModCreativeTabs.MAIN.get());
        // LOAD_LOG is passed as the failure message, so a miss shows what the loader actually
        // printed.
        assertTrue(LOAD_LOG.contains("Throughput Profiler ready"), LOAD_LOG);
    }

    @Test
    void profilerStacksToOneInItsTabWithATranslatedTooltip() {
        Item profiler = ModItems.THROUGHPUT_PROFILER.get();
        assertEquals(1, profiler.getDefaultMaxStackSize());
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        assertEquals("Throughput Profiler", tab.getDisplayName().getString());
        assertEquals(List.of(CreativeModeTabs.COMBAT), tab.tabsBefore);
        assertSame(profiler, tab.getIconItem().getItem());
        assertEquals(List.of(profiler), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        List<String> tooltip = new ArrayList<>();
        // Null context, display and flag are passed, so the item's tooltip must not touch them;
        // the text comes through Language, so it also checks that the translations were loaded.
        profiler.appendHoverText(profiler.getDefaultInstance(), null, null, line -> tooltip.add(line.getString()), null);
        assertEquals(List.of("Use on a hopper or machine to show its item, fluid and energy throughput",
                "Sneak-use, or use in the air, to stop probing"), tooltip);
    }

    @Test
    void useStartsAProbeOnlyOnAProfilableBlockAndRetargetsIt() {
        // Stone exposes nothing to measure, so the use passes and no action bar message is sent.
        assertEquals(InteractionResult.PASS, player.useItemOn(place(0, "Stone")));
        assertNull(player.lastActionBar());
        BlockPos hopper = place(2, "Hopper");
        player.useItemOn(hopper);
        assertEquals("Probing Hopper", player.lastActionBar());
        assertEquals(hopper, ClientProbeState.pos());
        BlockPos tank = place(4, "Tank");
        // A plain block becomes profilable once it exposes a fluid capability; its label is its
        // block name.
        level.setCapability(Capabilities.Fluid.BLOCK, tank, tank(new long[1]));
        player.useItemOn(tank);
        assertEquals("Tank", ClientProbeState.targetLabel());
        // Retargeting moves the player's single probe, so the hopper is no longer watched.
        assertFalse(ProbeManager.isWatching(level, hopper));
    }

    @Test
    void sneakUseOrUseInTheAirStopsTheProbe() {
        // Using the item in the air with no probe running sends no message at all.
        player.useItem();
        assertNull(player.lastActionBar());
        BlockPos hopper = place(0, "Hopper");
        player.useItemOn(hopper);
        player.useItem();
        assertEquals("Probe stopped", player.lastActionBar());
        assertFalse(ClientProbeState.isActive());
        player.useItemOn(hopper);
        // With sneak held, using the item on the same hopper stops the probe instead of restarting
        // it.
        player.setShiftKeyDown(true);
        player.useItemOn(hopper);
        assertEquals("Probe stopped", player.lastActionBar());
        assertFalse(ClientProbeState.isActive());
    }

    @Test
    void risingTotalsCountAsInAndFallingAsOutPerSecond() {
        long[] energy = {0};
        long[] fluid = {10_000};
        BlockPos machine = place(0, "Machine");
        level.setCapability(Capabilities.Energy.BLOCK, machine, new EnergyHandler() {
            public long getAmountAsLong() { return energy[0]; }
            public long getCapacityAsLong() { return 80_000; }
        });
        level.setCapability(Capabilities.Fluid.BLOCK, machine, tank(fluid));
        player.useItemOn(machine);
        // 25 ticks are more than the 20-tick window, so the rates below cover a full window.
        // Energy rises 100 per tick: 100 × 20 ticks = 2000 in per second. Fluid falls 50 per tick:
        // 50 × 20 = 1000 out per second.
        for (int tick = 0; tick < 25; tick++) {
            energy[0] += 100;
            fluid[0] -= 50;
            tick(1);
        }
        assertEquals(new CategoryLine("energy", 2000, 0, 50, true), clientLine("energy"));
        // The tank stub has no rated maximum, so fluids show saturation -1 while energy, which has
        // a capacity, shows 50.
        assertEquals(new CategoryLine("fluids", 0, 1000, -1, true), clientLine("fluids"));
        // The machine exposes no item capability, so that line is marked not present.
        assertFalse(clientLine("items").present());
    }

    @Test
    void hopperMixinCountsEachItemOfTheWatchedHopperOnly() {
        BlockPos watched = place(0, "Hopper");
        // This second hopper ticks as well but is not watched; its transfers must not reach the
        // watched hopper's line.
        place(2, "Hopper");
        player.useItemOn(watched);
        tick(1);
        assertEquals(new CategoryLine("items", 1, 0, 40, true), clientLine("items"));
        tick(9);
        // After 10 ticks the same line reads 2 in, 1 out and 80% saturation.
        assertEquals(new CategoryLine("items", 2, 1, 80, true), clientLine("items"));
    }

    @Test
    void probeStopsOutOfRangeWhenTheTargetIsGoneAndOnLogout() {
        BlockPos hopper = place(0, "Hopper");
        player.useItemOn(hopper);
        // z 65 lies out of the probe's range, and the check runs on the next tick.
        player.setPos(0.5, 64, 65);
        tick(1);
        assertEquals("Probe stopped: out of range", player.lastActionBar());
        assertFalse(ClientProbeState.isActive());
        player.setPos(0.5, 64, 0.5);
        player.useItemOn(hopper);
        // Replacing the hopper with stone makes the next tick end the probe as target gone.
        place(0, "Stone");
        tick(1);
        assertEquals("Probe stopped: target gone", player.lastActionBar());
        assertFalse(ClientProbeState.isActive());
        player.useItemOn(place(2, "Hopper"));
        // remove() posts PlayerLoggedOutEvent, which must end the watch with no tick in between.
        server.getPlayerList().remove(player);
        assertFalse(ProbeManager.isWatching(level, new BlockPos(2, 64, 0)));
    }

    @Test
    void payloadsReachTheClientThroughTheirCodecsAndARetargetSlidesIn() throws InterruptedException {
        List<CategoryLine> lines = List.of(new CategoryLine("fluids", 1.5, 2.5, 40, true));
        PacketDistributor.sendToPlayer(player, new ProbeHudPayload(new BlockPos(1, -2, 3), "Tank", lines));
        assertEquals(new BlockPos(1, -2, 3), ClientProbeState.pos());
        assertEquals("Tank", ClientProbeState.targetLabel());
        assertEquals(lines, ClientProbeState.lines());
        // After 300 ms a repeat payload for the same position reports the slide finished, so the
        // slide takes less than that; a payload for a new position restarts it below 1.0.
        Thread.sleep(300);
        PacketDistributor.sendToPlayer(player, new ProbeHudPayload(new BlockPos(1, -2, 3), "Tank", lines));
        assertEquals(1.0F, ClientProbeState.snapProgress());
        PacketDistributor.sendToPlayer(player, new ProbeHudPayload(new BlockPos(5, 0, 0), "Cell", lines));
        assertTrue(ClientProbeState.snapProgress() < 1.0F);
        PacketDistributor.sendToPlayer(player, ClearProbeHudPayload.INSTANCE);
        assertFalse(ClientProbeState.isActive());
    }

    @Test
    void saturationPercentIsAbsentWithoutARatedMaximumAndClamped() {
        assertEquals(-1, CategoryRates.ABSENT.saturationPercent());
        // NaN counts as no rated maximum, the same as ABSENT.
        assertEquals(-1, CategoryRates.of(5, 0, Double.NaN).saturationPercent());
        // 1.7 is 170%, clamped to 100.
        assertEquals(100, CategoryRates.of(5, 0, 1.7).saturationPercent());
        // 0.426 is 42.6%, rounded to 43.
        assertEquals(43, CategoryRates.of(5, 0, 0.426).saturationPercent());
    }

    @Test
    void sessionWindowDropsTicksOlderThanTwentyAndSyncsEveryTickThenEveryFifth() {
        ProbeSession session = new ProbeSession(player, new BlockPos(0, 64, 0), "Hopper");
        // 5 items in one tick over the 20-tick window read as 5 per second until that tick drops
        // out.
        session.recordTransfer(TransferCategory.ITEMS, 5, 0);
        List<Integer> synced = new ArrayList<>();
        for (int tick = 1; tick <= 20; tick++) {
            assertEquals(5.0, session.rates().get(TransferCategory.ITEMS).inputPerSecond());
            session.advanceTick();
            if (session.shouldSync()) {
                session.markSynced();
                synced.add(tick);
            }
        }
        // After the twentieth advance the recorded tick is older than the window, so the rate
        // falls to 0.
        assertEquals(0.0, session.rates().get(TransferCategory.ITEMS).inputPerSecond());
        // Syncs on each of the first five ticks, then on every fifth.
        assertEquals(List.of(1, 2, 3, 4, 5, 10, 15, 20), synced);
    }

    @Test
    void hudPanelFormatsRatesColoursSaturationAndHintsWhenUnequipped() {
        PacketDistributor.sendToPlayer(player, new ProbeHudPayload(new BlockPos(0, 64, 0), "Machine", List.of(
                new CategoryLine("items", 1234, 12.5, 69, true),
                new CategoryLine("fluids", 0, 0, -1, false),
                new CategoryLine("energy", 2_500_000, 500, 70, true),
                new CategoryLine("gas", 0, 999_999_999, 90, true),
                new CategoryLine("plasma", 3, 0, -1, true))));
        List<Drawn> drawn = Minecraft.getInstance().renderGui().drawn();
        // 1234 shows as 1.23K and 2,500,000 as 2.50M. A line marked not present prints only a
        // dash, and a line with saturation -1 prints "Sat —". The unknown "plasma" key is drawn
        // with the Items label.
        assertEquals(List.of("Throughput Profiler", "Machine",
                "Items", "In  1.23K items/s", "Out 12.5 items/s", "Sat 69%", "Fluids", "—",
                "Energy", "In  2.50Mrf/s", "Out 500 rf/s", "Sat 70%",
                "Gas", "In  0 mB/s", "Out 1000M mB/s", "Sat 90%",
                "Items", "In  3.00 items/s", "Out 0 items/s", "Sat —"), drawn.stream().map(Drawn::text).toList());
        // The four Sat lines, 69%, 70%, 90% and absent, each get a different colour, in that
        // order.
        assertEquals(List.of(0xFF7CFFB2, 0xFFFFB24A, 0xFFFF6B5C, 0xFF8AA8A4),
                drawn.stream().filter(text -> text.text().startsWith("Sat")).map(Drawn::color).toList());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With the main hand empty, the panel's last line becomes the hint.
        assertEquals("Hold the profiler to probe again", Minecraft.getInstance().renderGui().drawn().getLast().text());
    }
}
