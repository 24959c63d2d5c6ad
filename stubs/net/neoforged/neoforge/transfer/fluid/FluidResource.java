// Stand-in for NeoForge's FluidResource: the kind of resource a fluid handler holds.
package net.neoforged.neoforge.transfer.fluid;

public final class FluidResource {
}
