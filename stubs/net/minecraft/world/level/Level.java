// Stand-in for Minecraft's Level: block states, block entities and the capability handlers of each position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("dimension"), Identifier.parse("overworld"));
    private static final BlockState AIR = new Block("Air").defaultBlockState();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Map<BlockCapability<?, ?>, Object>> capabilities = new HashMap<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * This stub always returns false, even for a level used on the client side.
     */
    public boolean isClientSide() {
        return false;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        states.put(pos, state);
        blockEntities.remove(pos);
        capabilities.remove(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (blockEntity instanceof HopperBlockEntity hopper) {
            setCapability(Capabilities.Item.BLOCK, hopper.getBlockPos(), hopper);
        }
    }

    public <T> void setCapability(BlockCapability<T, ?> capability, BlockPos pos, T handler) {
        capabilities.computeIfAbsent(pos, p -> new HashMap<>()).put(capability, handler);
    }

    /**
     * The state, block entity and context are ignored here, so only a handler stored by
     * setCapability is found, whereas NeoForge asks the providers registered for the capability.
     */
    @SuppressWarnings("unchecked")
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        return (T) capabilities.getOrDefault(pos, Map.of()).get(capability);
    }
}
