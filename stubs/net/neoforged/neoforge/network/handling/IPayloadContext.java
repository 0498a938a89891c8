// Stand-in for NeoForge's IPayloadContext: who a payload came from and where its work runs (at once, one JVM here).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    default void enqueueWork(Runnable work) { work.run(); }
}
