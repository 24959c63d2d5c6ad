// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it from
// those bytes and hands it to the client's handler (client and server share this JVM).
package net.neoforged.neoforge.network;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {
    public static final Map<CustomPacketPayload.Type<?>, StreamCodec<RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> HANDLERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) CODECS.get(payload.type());
        var handler = (IPayloadHandler<CustomPacketPayload>) HANDLERS.get(payload.type());
        if (codec == null || handler == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encoder().accept(payload, buffer);
        handler.handle(codec.decoder().apply(buffer), Runnable::run);
    }
}
