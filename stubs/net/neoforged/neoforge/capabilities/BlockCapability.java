// Stand-in for NeoForge's BlockCapability: names a kind of handler a block can expose.
package net.neoforged.neoforge.capabilities;

public record BlockCapability<T, C>(String name) {
}
