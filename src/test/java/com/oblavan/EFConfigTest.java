/*
 * Tests that switching a config value off takes effect on the next server tick. A disabled machine
 * kind is turned back into its vanilla block, keeping its contents, facing and burn state. Its
 * item then leaves the creative tab and the upgrade button leaves the vanilla screen. A disabled
 * energy module is removed from the machine and its screen button is no longer drawn. The switches
 * are static, so each test's changes are undone afterwards.
 */
package com.oblavan;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.place;
import static com.oblavan.Worlds.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.client.gui.EFVanillaUpgradeButton;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EvolvingBrewingStandBlockEntity;
import com.oblavan.machine.EvolvingMachineBlockEntity;
import com.oblavan.registry.EFBlocks;
import com.oblavan.registry.EFCreativeTabs;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EFConfigTest {
    /**
     * Runs after each test so a switch turned off in one test cannot leave a later test with a
     * kind or module missing.
     */
    @AfterEach
    void switchEverythingBackOn() {
        for (var value : new net.neoforged.neoforge.common.ModConfigSpec.BooleanValue[] {EFConfig.FURNACE_ENABLED, EFConfig.BREWING_STAND_ENABLED,
                EFConfig.GENERATOR_ENABLED}) {
            value.set(true);
        }
    }

    @Test
    void aSwitchedOffKindTurnsBackIntoVanillaAndIsHidden() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        // Flag 3 is Block.UPDATE_ALL; the facing is turned west so the conversion can be checked
        // to keep it.
        level().setBlock(POS, level().getBlockState(POS).setValue(AbstractFurnaceBlock.FACING, Direction.WEST), 3);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 5));
        furnace.setItem(1, new ItemStack(Items.COAL, 3));
        // Forty ticks get the coal burning and the iron cooking before the switch is flipped.
        tick(40);
        EFConfig.FURNACE_ENABLED.set(false);
        // A single tick is enough for the disabled furnace to become vanilla.
        tick(1);
        AbstractFurnaceBlockEntity vanilla = (AbstractFurnaceBlockEntity) level().getBlockEntity(POS);
        assertEquals(Blocks.FURNACE, level().getBlockState(POS).getBlock());
        assertTrue(level().getBlockState(POS).getValue(AbstractFurnaceBlock.LIT));
        CompoundTag saved = vanilla.saveWithoutMetadata(level().registryAccess());
        // The vanilla entity's saved times carry on from the evolving furnace: 40 ticks of cooking
        // out of 200, and a 1600-tick burn still running.
        assertEquals(List.of(1561, 40, 200, 1600), List.of(saved.getIntOr("lit_time_remaining", 0), saved.getIntOr("cooking_time_spent", 0),
            saved.getIntOr("cooking_total_time", 0), saved.getIntOr("lit_total_time", 0)), "the burn and the smelt go on");
        assertEquals(Direction.WEST, level().getBlockState(POS).getValue(AbstractFurnaceBlock.FACING));
        assertEquals("5 minecraft:raw_iron", vanilla.getItem(0).toString());
        // Nothing is dropped and no experience is released, so the block is swapped rather than
        // broken.
        assertTrue(level().droppedItems.isEmpty() && level().droppedExperience == 0);

        Minecraft.getInstance().useBlock(POS);
        // With the furnace kind off, the vanilla furnace screen no longer gets the upgrade button.
        assertTrue(Minecraft.getInstance().screen.children().stream().noneMatch(EFVanillaUpgradeButton.class::isInstance));
        CreativeModeTab tab = EFCreativeTabs.MAIN.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, level().registryAccess()));
        // The tab is rebuilt after the switch, so the count is taken with the furnace item already
        // excluded.
        assertEquals(30, tab.getDisplayItems().size());
        assertTrue(tab.getDisplayItems().stream().noneMatch(stack -> stack.is(com.oblavan.registry.EFItems.FURNACE.get())));

        // Placing replaces the vanilla furnace at POS with a fresh evolving stand.
        EvolvingBrewingStandBlockEntity stand = place(EFBlocks.BREWING_STAND);
        stand.setItem(0, PotionBrewing.potion("water"));
        EFConfig.BREWING_STAND_ENABLED.set(false);
        tick(1);
        assertEquals(Blocks.BREWING_STAND, level().getBlockState(POS).getBlock());
        // The water bottle in slot 0 survives the stand's conversion.
        assertTrue(ItemStack.isSameItemSameComponents(PotionBrewing.potion("water"), ((BrewingStandBlockEntity) level().getBlockEntity(POS)).getItem(0)));
    }

    @Test
    void aSwitchedOffModuleIsTakenOutOnTickAndItsButtonHidden() {
        EvolvingMachineBlockEntity furnace = place(EFBlocks.FURNACE);
        // The generator is installed before its switch goes off, so the tick has to remove a
        // module that is already in place.
        furnace.setEnergyModule(EFEnergyModule.GENERATOR);
        EFConfig.GENERATOR_ENABLED.set(false);
        tick(1);
        assertEquals(EFEnergyModule.NONE, furnace.energyModule());
        Minecraft.getInstance().useBlock(POS);
        // The screen is opened after the module is gone, and its sprites must lack the generator
        // button but still include the electric one.
        var sprites = Worlds.drawn(Minecraft.getInstance().render(0, 0), "sprite");
        assertFalse(sprites.stream().anyMatch(s -> s.startsWith("oblavan:widget/generator")), sprites::toString);
        assertTrue(sprites.stream().anyMatch(s -> s.startsWith("oblavan:widget/electric")));
    }
}
