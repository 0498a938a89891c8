// Stand-in for NeoForge's FMLEnvironment: the physical side (one JVM plays client and integrated server here).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /**
     * Always CLIENT in this stub; NeoForge gives DEDICATED_SERVER on a dedicated server.
     */
    public static Dist getDist() { return Dist.CLIENT; }
}
