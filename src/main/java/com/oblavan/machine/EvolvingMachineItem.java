package com.oblavan.machine;

import com.oblavan.registry.EFDataComponents;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFMachineTier;
import com.oblavan.tier.EFTierManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * BlockItem for the evolving machines that carries the
 * {@link EFDataComponents#MACHINE_LEVEL} level, the energy module and the
 * stored energy as data components, and is named after its tier.
 */
public class EvolvingMachineItem extends BlockItem {

    private final EFMachineKind kind;

    public EvolvingMachineItem(Block block, Properties properties, EFMachineKind kind) {
        super(block, properties);
        this.kind = kind;
    }

    public EFMachineKind kind() {
        return kind;
    }

    /** The level carried by this item; always >= 1. */
    public static int levelOf(ItemStack stack) {
        Integer level = stack.get(EFDataComponents.MACHINE_LEVEL.get());
        // A missing component or a level of 0 or below both read as level 1.
        return level == null ? 1 : Math.max(1, level);
    }

    /** The energy module carried by this item; defaults to {@link EFEnergyModule#NONE}. */
    public static EFEnergyModule moduleOf(ItemStack stack) {
        EFEnergyModule module = stack.get(EFDataComponents.ENERGY_MODULE.get());
        return module == null ? EFEnergyModule.NONE : module;
    }

    /** The energy carried by this item; defaults to 0. */
    public static int energyOf(ItemStack stack) {
        Integer energy = stack.get(EFDataComponents.ENERGY_STORED.get());
        // A missing component or a negative value both read as 0.
        return energy == null ? 0 : Math.max(0, energy);
    }

    /**
     * Builds this block's item at the given level (at least 1). The level is
     * stamped as the item's own component.
     */
    public static ItemStack withLevel(Item item, int level) {
        ItemStack stack = new ItemStack(item);
        // The same lower bound as levelOf, so a stored level is always at least 1.
        stack.set(EFDataComponents.MACHINE_LEVEL.get(), Math.max(1, level));
        return stack;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Client-side tier data first, then the common tier table.
        EFMachineTier tier = EFTierManager.tierClient(kind, levelOf(stack))
                .orElseGet(() -> EFTierManager.tier(kind, levelOf(stack)).orElse(null));
        if (tier == null) {
            return super.getName(stack);
        }
        return tier.displayName().toComponent();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        // Collects the lines first, then forwards each one to the tooltip consumer in order.
        List<Component> lines = new ArrayList<>();
        EFMachineTooltips.appendItem(stack, lines, null);
        lines.forEach(tooltip);
    }
}
