// Stand-in for NeoForge's ItemResource: the kind of resource an item handler holds.
package net.neoforged.neoforge.transfer.item;

/**
 * Empty here, unlike NeoForge's class, which carries an item and its components.
 */
public final class ItemResource {
}
