// Stand-in for NeoForge's EnergyHandler: stored energy and capacity.
package net.neoforged.neoforge.transfer.energy;

public interface EnergyHandler {
    long getAmountAsLong();

    long getCapacityAsLong();
}
