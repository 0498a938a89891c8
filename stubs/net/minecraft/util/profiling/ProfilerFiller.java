// Stand-in for Minecraft's ProfilerFiller: section timing during reloads.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = name -> {};

    void push(String name);
}
