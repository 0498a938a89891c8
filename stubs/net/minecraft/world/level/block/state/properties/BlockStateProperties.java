// Stand-in for Minecraft's BlockStateProperties: the block state properties the project reads.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Direction> HORIZONTAL_FACING =
            new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<Boolean> LIT = bool("lit");
    public static final Property<Boolean> HAS_BOTTLE_0 = bool("has_bottle_0");
    public static final Property<Boolean> HAS_BOTTLE_1 = bool("has_bottle_1");
    public static final Property<Boolean> HAS_BOTTLE_2 = bool("has_bottle_2");

    private BlockStateProperties() {}

    private static Property<Boolean> bool(String name) { return new Property<>(name, List.of(false, true)); }
}
