// Stand-in for Minecraft's RegistryFriendlyByteBuf: values written, then read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;

public final class RegistryFriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 20);
    private boolean reading;

    private ByteBuffer read() {
        if (!reading) {
            bytes.flip();
            reading = true;
        }
        return bytes;
    }

    /**
     * This stub always writes a fixed four-byte int, unlike Minecraft, whose VarInt takes one to
     * five bytes depending on the value.
     */
    public void writeVarInt(int value) {
        bytes.putInt(value);
    }

    public int readVarInt() {
        return read().getInt();
    }

    public void writeUtf(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        bytes.put(utf);
    }

    public String readUtf() {
        byte[] utf = new byte[readVarInt()];
        read().get(utf);
        return new String(utf, StandardCharsets.UTF_8);
    }

    public void writeDouble(double value) {
        bytes.putDouble(value);
    }

    public double readDouble() {
        return read().getDouble();
    }

    public void writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return read().get() != 0;
    }

    public void writeBlockPos(BlockPos pos) {
        writeVarInt(pos.getX());
        writeVarInt(pos.getY());
        writeVarInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readVarInt(), readVarInt(), readVarInt());
    }
}
