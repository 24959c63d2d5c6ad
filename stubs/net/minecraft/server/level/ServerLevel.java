// Stand-in for Minecraft's ServerLevel: a level of the server that ticks its block entities, then posts the level tick.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void tick() {
        for (BlockEntity blockEntity : blockEntities.values()) {
            blockEntity.tick(this);
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
