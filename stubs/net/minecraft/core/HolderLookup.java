// Stand-in for Minecraft's HolderLookup: access to the registries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider BUILT_IN = new Provider() {};
    }
}
