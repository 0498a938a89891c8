/*
 * Builds tooltip lines for evolving machines and works out the progress numbers a screen needs to
 * draw a bar. appendItem reads the level, cooks, module and energy from an item stack and passes
 * them to the private append. That method either describes the first upgrade of a not-yet-evolved
 * block or lists the current tier's stats, module and energy lines, and the next tier's cost. Each
 * tier lookup tries the client-side tier data first and falls back to the server lookup, so the
 * same code runs on either side. progressGoal and progressFill turn cooks into a target count and
 * a clamped pixel width.
 */
package com.oblavan.machine;

import com.oblavan.tier.EFCostIngredient;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class EFMachineTooltips {
    private EFMachineTooltips() {
    }

    public static void appendItem(ItemStack stack, List<Component> tooltip, @Nullable Player player) {
        // Stacks of any other item add nothing, so callers can pass every stack they render.
        if (!(stack.getItem() instanceof EvolvingMachineItem item)) {
            return;
        }
        int level = EvolvingMachineItem.levelOf(stack);
        // The cook count comes from block entity data stored on the stack, not from the item
        // itself.
        int cooks = cooksOf(stack);
        append(tooltip, item.kind(), level, cooks, EvolvingMachineItem.moduleOf(stack), EvolvingMachineItem.energyOf(stack), player);
    }

    public static void append(List<Component> tooltip, EFMachineKind kind, int level, int cooks, @Nullable Player player) {
        // Shorthand for a machine without a module: NONE and zero energy, so no module or energy
        // lines appear.
        append(tooltip, kind, level, cooks, EFEnergyModule.NONE, 0, player);
    }

    /** Full tooltip including the stored energy amount. */
    public static void append(List<Component> tooltip, EFMachineKind kind, int level, int cooks, EFEnergyModule module, int energy, @Nullable Player player) {
        append(tooltip, kind, level, cooks, module, energy, player, true);
    }

    /** Tier info without the energy details. */
    public static void appendInfo(List<Component> tooltip, EFMachineKind kind, int level, int cooks, EFEnergyModule module, @Nullable Player player) {
        append(tooltip, kind, level, cooks, module, 0, player, false);
    }

    private static void append(List<Component> tooltip, EFMachineKind kind, int level, int cooks, EFEnergyModule module, int energy, @Nullable Player player, boolean energyDetails) {
        // A level below 1 is a vanilla block that has not been evolved yet, so only its first
        // upgrade is described.
        if (level < 1) {
            appendVanilla(tooltip, kind, player);
            return;
        }

        // If neither the client nor the server knows this tier, no lines are added at all.
        EFMachineTier current = EFTierManager.tierClient(kind, level).or(() -> EFTierManager.tier(kind, level)).orElse(null);
        if (current == null) {
            return;
        }
        EFMachineTier next = EFTierManager.nextClient(kind, level).or(() -> EFTierManager.next(kind, level)).orElse(null);
        // The progress target is the next tier's cook requirement, so the progress line counts
        // toward the next upgrade.
        int required = progressGoal(kind, level);

        tooltip.add(Component.translatable("oblavan.gui.level", current.level()).withStyle(ChatFormatting.GRAY));
        // Cook time is in ticks, and dividing by 20.0 gives seconds: 200 ticks shows as 10.0.
        tooltip.add(Component.translatable(kind.timeLangKey(), current.cookTime(), current.cookTime() / 20.0).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(kind.batchLangKey(), current.batchSize()).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(kind.progressLangKey(), cooks, required).withStyle(ChatFormatting.GRAY));
        // Module lines appear only for cooking kinds with an installed module; with energyDetails
        // false the module name stays but the energy numbers are hidden.
        if (kind.isCooking() && module.installed()) {
            tooltip.add(Component.translatable("oblavan.gui.module." + module.getSerializedName()).withStyle(ChatFormatting.YELLOW));
            if (energyDetails) {
                tooltip.add(Component.translatable("oblavan.gui.energy", energy, current.energyCapacity()).withStyle(ChatFormatting.GRAY));
                if (module == EFEnergyModule.GENERATOR) {
                    tooltip.add(Component.translatable("oblavan.gui.energy_generate", current.generatorOutput()).withStyle(ChatFormatting.GRAY));
                } else if (module == EFEnergyModule.ELECTRIC) {
                    tooltip.add(Component.translatable("oblavan.gui.energy_consume", current.energyConsume()).withStyle(ChatFormatting.GRAY));
                }
            }
        }

        // No next tier means this is the top tier, so a max-level line replaces the cost list.
        if (next == null) {
            tooltip.add(Component.translatable("oblavan.gui.max_level").withStyle(ChatFormatting.GOLD));
        } else {
            tooltip.add(Component.translatable("oblavan.gui.next", next.displayName().resolveForPlayer(player)).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("oblavan.gui.xp_cost", next.upgradeCost().experienceLevels()).withStyle(ChatFormatting.GRAY));
            for (var cost : next.upgradeCost().items()) {
                // Each item cost becomes a line such as "- 4 " followed by the item or tag label.
                tooltip.add(Component.literal("- " + cost.count() + " ").append(costLabel(cost)).withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }

    private static void appendVanilla(List<Component> tooltip, EFMachineKind kind, @Nullable Player player) {
        // The lookup starts from level 0, and the stats shown are those of the first tier, since a
        // vanilla block has no tier of its own.
        EFMachineTier next = EFTierManager.nextClient(kind, 0).or(() -> EFTierManager.next(kind, 0)).orElse(null);
        if (next == null) {
            return;
        }
        tooltip.add(Component.translatable("oblavan.gui.vanilla").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("oblavan.gui.next", next.displayName().resolveForPlayer(player)).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(kind.timeLangKey(), next.cookTime(), next.cookTime() / 20.0).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(kind.batchLangKey(), next.batchSize()).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("oblavan.gui.xp_cost", next.upgradeCost().experienceLevels()).withStyle(ChatFormatting.GRAY));
        for (var cost : next.upgradeCost().items()) {
            tooltip.add(Component.literal("- " + cost.count() + " ").append(costLabel(cost)).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Uses the next tier's requirement, else the current tier's at max level, else 1; the result
     * is never below 1, so it can serve as a divisor.
     */
    public static int progressGoal(EFMachineKind kind, int level) {
        EFMachineTier next = EFTierManager.nextClient(kind, level).or(() -> EFTierManager.next(kind, level)).orElse(null);
        if (next != null) {
            return Math.max(1, next.requiredCooks());
        }
        EFMachineTier current = EFTierManager.tierClient(kind, level).or(() -> EFTierManager.tier(kind, level)).orElse(null);
        return current == null ? 1 : Math.max(1, current.requiredCooks());
    }

    public static int progressFill(int cooks, int required, int maxPixels) {
        if (required <= 0 || maxPixels <= 0) {
            return 0;
        }
        // The product is taken as a long so large cook counts cannot overflow. For example, cooks
        // 30, maxPixels 24 and required 60 give 720 / 60 = 12 pixels. Negative cooks count as 0,
        // and counts above required clamp to maxPixels.
        return (int) Mth.clamp((long) Math.max(0, cooks) * maxPixels / required, 0, maxPixels);
    }

    private static int cooksOf(ItemStack stack) {
        var data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null) {
            return 0;
        }
        // The tag is only read here. A missing "Cooks" key gives 0, and a negative stored value is
        // raised to 0.
        CompoundTag tag = data.getUnsafe();
        return Math.max(0, tag.getIntOr("Cooks", 0));
    }

    private static Component costLabel(EFCostIngredient cost) {
        // An item cost shows the translated item name, falling back to the air key for an unknown
        // id. Any other cost shows "#" plus its tag id, or "#tag" if no tag id is present.
        if (cost.itemId().isPresent()) {
            return Component.translatable(BuiltInRegistries.ITEM.get(cost.itemId().get())
                    .map(holder -> holder.value().getDescriptionId())
                    .orElse("item.minecraft.air"));
        }
        return Component.literal("#" + cost.tagId().map(Object::toString).orElse("tag"));
    }
}
