/*
 * Enumerates the four supported machines, each with a string id and an optional recipe book type.
 * Each kind maps to its vanilla block, cooking inputs, recipe type, front texture path and GUI
 * translation keys. recipeInputs, recipeType and recipeBookType throw IllegalStateException for
 * BREWING_STAND, so callers need isCooking to be true first. fromVanilla is the reverse lookup
 * from a block.
 */
package com.oblavan.tier;

import com.oblavan.EFConstants;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/**
 * Les machines prises en charge : trois fours vanille et le stand d'alchimie.
 */
public enum EFMachineKind {
    FURNACE("furnace", RecipeBookType.FURNACE),
    BLAST_FURNACE("blast_furnace", RecipeBookType.BLAST_FURNACE),
    SMOKER("smoker", RecipeBookType.SMOKER),
    /**
     * The stand's null recipe book type is never returned; recipeBookType() throws instead.
     */
    BREWING_STAND("brewing_stand", null);

    private final String id;
    @Nullable
    private final RecipeBookType recipeBookType;

    EFMachineKind(String id, @Nullable RecipeBookType recipeBookType) {
        this.id = id;
        this.recipeBookType = recipeBookType;
    }

    /** Clé stable. */
    public String id() {
        return id;
    }

    /** Même chaîne que {@link #id()}. */
    public String dataPath() {
        return id;
    }

    /**
     * Uses the same id string as id() and dataPath(), passed to EFConstants.id.
     */
    public Identifier dataFile() {
        return EFConstants.id(id);
    }

    /**
     * Every kind except BREWING_STAND counts as cooking; EFDefaultTiers uses this to decide on
     * energy figures and the extra costs.
     */
    public boolean isCooking() {
        return this != BREWING_STAND;
    }

    /** Ensemble de propriétés d'entrée des recettes de cuisson. */
    public ResourceKey<RecipePropertySet> recipeInputs() {
        return switch (this) {
            case FURNACE -> RecipePropertySet.FURNACE_INPUT;
            case BLAST_FURNACE -> RecipePropertySet.BLAST_FURNACE_INPUT;
            case SMOKER -> RecipePropertySet.SMOKER_INPUT;
            case BREWING_STAND -> throw new IllegalStateException("brewing stand has no furnace inputs");
        };
    }

    public RecipeBookType recipeBookType() {
        if (recipeBookType == null) {
            throw new IllegalStateException(id + " has no furnace recipe book");
        }
        return recipeBookType;
    }

    /** Type de recette de cuisson de ce kind. */
    public RecipeType<AbstractCookingRecipe> recipeType() {
        return switch (this) {
            case FURNACE -> RecipeType.SMELTING;
            case BLAST_FURNACE -> RecipeType.BLASTING;
            case SMOKER -> RecipeType.SMOKING;
            case BREWING_STAND -> throw new IllegalStateException("brewing stand has no cooking recipe type");
        };
    }

    public Block vanillaBlock() {
        return switch (this) {
            case FURNACE -> Blocks.FURNACE;
            case BLAST_FURNACE -> Blocks.BLAST_FURNACE;
            case SMOKER -> Blocks.SMOKER;
            case BREWING_STAND -> Blocks.BREWING_STAND;
        };
    }

    /** Texture de façade vanille. */
    public Identifier vanillaFrontOffPng() {
        // The path is built from the id, e.g. BLAST_FURNACE gives
        // textures/block/blast_furnace_front.png in the default namespace.
        return Identifier.withDefaultNamespace("textures/block/" + id + "_front.png");
    }

    /** Clés de traduction du panneau (préfixe gui). */
    public String timeLangKey() {
        // The stand gets brewing keys and the three furnaces share cooking keys; the same split
        // holds in the two methods below.
        return this == BREWING_STAND ? "oblavan.gui.brew_time" : "oblavan.gui.cook_time";
    }

    public String batchLangKey() {
        return this == BREWING_STAND ? "oblavan.gui.potions_per_slot" : "oblavan.gui.batch";
    }

    public String progressLangKey() {
        return this == BREWING_STAND ? "oblavan.gui.brews" : "oblavan.gui.cooks";
    }

    /** Mapping bloc vanille vers kind (null si inconnu). */
    @Nullable
    public static EFMachineKind fromVanilla(Block block) {
        // Identity comparison against the vanilla block constants; any other block, including
        // modded subclasses, returns null.
        if (block == Blocks.FURNACE) return FURNACE;
        if (block == Blocks.BLAST_FURNACE) return BLAST_FURNACE;
        if (block == Blocks.SMOKER) return SMOKER;
        if (block == Blocks.BREWING_STAND) return BREWING_STAND;
        return null;
    }
}
