// Stand-in for Minecraft's Items: the vanilla items the project, its tier costs and its jobs name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Declares only the items listed; Minecraft's Items declares every vanilla item.
 */
public final class Items {
    /**
     * Air is a BlockItem here; in Minecraft it is an AirItem, not a BlockItem.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item REDSTONE_ORE = block(Blocks.REDSTONE_ORE);
    public static final Item COAL_BLOCK = block(Blocks.COAL_BLOCK);
    public static final Item COPPER_BLOCK = block(Blocks.COPPER_BLOCK);
    public static final Item AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item LAPIS_BLOCK = block(Blocks.LAPIS_BLOCK);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item EMERALD_BLOCK = block(Blocks.EMERALD_BLOCK);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item BLAST_FURNACE = block(Blocks.BLAST_FURNACE);
    public static final Item SMOKER = block(Blocks.SMOKER);
    public static final Item BREWING_STAND = block(Blocks.BREWING_STAND);
    /**
     * A plain item here; in Minecraft the comparator is a block item that places the comparator
     * block.
     */
    public static final Item COMPARATOR = item("comparator", new Item.Properties());
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item LAVA_BUCKET = item("lava_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item COAL = item("coal", new Item.Properties());
    public static final Item BLAZE_POWDER = item("blaze_powder", new Item.Properties());
    public static final Item RAW_IRON = item("raw_iron", new Item.Properties());
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item PORKCHOP = item("porkchop", new Item.Properties());
    public static final Item COOKED_PORKCHOP = item("cooked_porkchop", new Item.Properties());
    public static final Item EMERALD = item("emerald", new Item.Properties());
    /**
     * Carries no durability, unlike Minecraft's shovel and leggings, which wear down with use.
     */
    public static final Item IRON_SHOVEL = item("iron_shovel", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_LEGGINGS = item("golden_leggings", new Item.Properties().stacksTo(1));
    public static final Item COMPASS = item("compass", new Item.Properties());
    public static final Item POTION = item("potion", new Item.Properties().stacksTo(1));
    public static final Item NETHER_WART = item("nether_wart", new Item.Properties());
    public static final Item SUGAR = item("sugar", new Item.Properties());

    private Items() {}

    private static Item block(Block block) {
        return BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(properties));
    }
}
