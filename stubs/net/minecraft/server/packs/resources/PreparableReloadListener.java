// Stand-in for Minecraft's PreparableReloadListener: something reloaded from the packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * Runs synchronously here; Minecraft's reload is asynchronous and returns a future.
     */
    void reload(ResourceManager manager);
}
