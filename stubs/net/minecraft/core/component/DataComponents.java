// Stand-in for Minecraft's DataComponents: the vanilla component types the project reads.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.TypedEntityData;

public final class DataComponents {
    public static final DataComponentType<TypedEntityData> BLOCK_ENTITY_DATA = DataComponentType.<TypedEntityData>builder().build();
    /** The potion an item holds, by id (water, awkward, ...). */
    public static final DataComponentType<Identifier> POTION_CONTENTS = DataComponentType.<Identifier>builder().persistent(Identifier.CODEC).build();

    private DataComponents() {}
}
