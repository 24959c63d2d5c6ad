// Stand-in for NeoForge's ResourceHandler: slots holding amounts of a resource.
package net.neoforged.neoforge.transfer;

public interface ResourceHandler<T> {
    int size();

    long getAmountAsLong(int index);
}
