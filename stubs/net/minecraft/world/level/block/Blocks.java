// Stand-in for Minecraft's Blocks: the vanilla blocks the project and its jobs name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = plain("air");
    public static final Block STONE = plain("stone");
    public static final Block REDSTONE_ORE = plain("redstone_ore");
    public static final Block COAL_BLOCK = plain("coal_block");
    public static final Block COPPER_BLOCK = plain("copper_block");
    public static final Block AMETHYST_BLOCK = plain("amethyst_block");
    public static final Block IRON_BLOCK = plain("iron_block");
    public static final Block LAPIS_BLOCK = plain("lapis_block");
    public static final Block REDSTONE_BLOCK = plain("redstone_block");
    public static final Block GOLD_BLOCK = plain("gold_block");
    public static final Block DIAMOND_BLOCK = plain("diamond_block");
    public static final Block EMERALD_BLOCK = plain("emerald_block");
    public static final Block OBSIDIAN = plain("obsidian");
    public static final Block NETHERITE_BLOCK = plain("netherite_block");
    /**
     * All three furnace kinds share FurnaceBlock with default properties here, while Minecraft has
     * separate FurnaceBlock, BlastFurnaceBlock and SmokerBlock classes with their own strength and
     * light settings.
     */
    public static final Block FURNACE = register("furnace", new FurnaceBlock(Properties.of(), () -> BlockEntityType.FURNACE));
    public static final Block BLAST_FURNACE = register("blast_furnace", new FurnaceBlock(Properties.of(), () -> BlockEntityType.BLAST_FURNACE));
    public static final Block SMOKER = register("smoker", new FurnaceBlock(Properties.of(), () -> BlockEntityType.SMOKER));
    public static final Block BREWING_STAND = register("brewing_stand", new BrewingStandBlock(Properties.of()));

    private Blocks() {}

    private static Block plain(String name) { return register(name, new Block(Properties.of())); }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
    }
}
