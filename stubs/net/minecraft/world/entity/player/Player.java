// Stand-in for Minecraft's Player: inventory, experience levels, abilities, position, the open menu and the recipe book.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.stats.RecipeBook;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Player {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final RecipeBook recipeBook = new RecipeBook();
    protected final Level level;
    private Vec3 position = Vec3.ZERO;
    public int experienceLevel;
    public @Nullable AbstractContainerMenu containerMenu;

    public Player(Level level) { this.level = level; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public RecipeBook getRecipeBook() { return recipeBook; }

    public Level level() { return level; }

    public HolderLookup.Provider registryAccess() { return level.registryAccess(); }

    public void giveExperienceLevels(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    public Vec3 position() { return position; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, buf -> {}); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<FriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    /**
     * Sets null, unlike Minecraft, where containerMenu falls back to the player's inventory menu
     * and is never null.
     */
    public void closeContainer() { containerMenu = null; }
}
