// Stand-in for Minecraft's ContainerData: int values a menu shows (burn time, progress, ...).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
