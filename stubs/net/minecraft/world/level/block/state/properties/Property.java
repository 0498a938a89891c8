// Stand-in for Minecraft's block state Property: a named value with its possible values (the first is the default).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public record Property<T extends Comparable<T>>(String name, List<T> possibleValues) {
    public T defaultValue() { return possibleValues.getFirst(); }
}
