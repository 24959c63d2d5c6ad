// Stand-in for NeoForge's FMLEnvironment: the side the loader set.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    static Dist dist;

    public static Dist getDist() {
        return dist;
    }
}
