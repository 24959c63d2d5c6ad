// The game's part in single player: loads the mod on the client, builds a small level, and has the player
// probe a hopper and an energy cell, printing the action bar and each HUD frame (saved as PNG).
package game;

import com.brivaria.registry.ModItems;
import java.io.File;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

public final class SinglePlayer {
    public static void main(String[] args) throws Exception {
        // Loading posts the item, creative tab and payload registration events, so it must run
        // before the profiler item is fetched from ModItems.
        FMLLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        BlockPos stone = new BlockPos(0, 64, 3);
        BlockPos hopper = new BlockPos(2, 64, 3);
        BlockPos cell = new BlockPos(4, 64, 3);
        level.setBlock(stone, new Block("Stone").defaultBlockState());
        level.setBlock(hopper, new HopperBlock().defaultBlockState());
        // The block entity goes in after setBlock, because setBlock drops any block entity and
        // capabilities at that position; setBlockEntity also gives a hopper its item capability.
        level.setBlockEntity(new HopperBlockEntity(hopper));
        level.setBlock(cell, new Block("Energy Cell").defaultBlockState());
        EnergyCell energyCell = new EnergyCell(cell);
        level.setBlockEntity(energyCell);
        // The level adds a capability by itself only for hoppers, so the cell's energy handler is
        // registered by hand, after its setBlock.
        level.setCapability(Capabilities.Energy.BLOCK, cell, energyCell);

        ServerPlayer player = new ServerPlayer(level);
        player.setPos(2.5, 64, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, ModItems.THROUGHPUT_PROFILER.get().getDefaultInstance());
        server.getPlayerList().placeNewPlayer(player);
        // Client-side code reaches the player through Minecraft.getInstance().player, so this one
        // ServerPlayer also serves as the client's player.
        Minecraft.getInstance().player = player;

        System.out.println("> use on the stone: " + player.useItemOn(stone));
        probe(player, level, hopper, "hopper");
        probe(player, level, cell, "energy-cell");
        System.out.println("> sneak and use");
        player.setShiftKeyDown(true);
        player.useItemOn(cell);
    }

    /** Uses the profiler on a block, plays 40 ticks at the game's pace, then draws and saves a HUD frame. */
    private static void probe(ServerPlayer player, ServerLevel level, BlockPos pos, String name) throws Exception {
        System.out.println("> use on the " + name);
        player.useItemOn(pos);
        // Each pass ticks every block entity, then posts the level tick event. The 50 ms sleep
        // keeps real time at 20 ticks per second. Starting from cooldown 0, the hopper moves on
        // ticks 1, 9, 17, 25 and 33. The first move sucks one item into slot 0. Each later move
        // ejects that item and sucks in another, so the slot stays at 1.
        for (int tick = 0; tick < 40; tick++) {
            level.tick();
            Thread.sleep(50);
        }
        // renderGui posts the render-GUI event and returns the canvas, which keeps every string
        // drawn on it in drawn().
        GuiGraphicsExtractor frame = Minecraft.getInstance().renderGui();
        frame.drawn().forEach(text -> System.out.println("  HUD: " + text.text()));
        // The path is relative, so the PNG lands under target in the working directory, one file
        // per probe name.
        File file = new File("target/hud-" + name + ".png");
        ImageIO.write(frame.image(), "png", file);
        System.out.println("  saved " + file.getAbsolutePath());
    }

    /** Another mod's block whose stored energy rises each tick until it is full. */
    private static final class EnergyCell extends BlockEntity implements EnergyHandler {
        private long amount;

        EnergyCell(BlockPos pos) {
            super(pos);
        }

        @Override
        public void tick(Level level) {
            // Capped at the capacity of 100000, which is reached after 500 ticks. The cell also
            // ticks during the hopper probe, so it holds 8000 when probed and 16000 after its own
            // 40 ticks.
            amount = Math.min(amount + 200, getCapacityAsLong());
        }

        @Override
        public long getAmountAsLong() {
            return amount;
        }

        @Override
        public long getCapacityAsLong() {
            return 100_000;
        }
    }
}
