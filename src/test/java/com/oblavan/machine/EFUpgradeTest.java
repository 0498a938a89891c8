/*
 * Checks machine upgrades through the buttons on the vanilla furnace and brewing screens, through
 * the evolving machine screen, and through the server-side EFUpgradeHandler.tryUpgrade. Each test
 * places a block at the shared position, sets the player's experience and inventory, opens the
 * screen with useBlock and clicks, then checks the block, the block entity, the costs taken and
 * the open screen. Worked costs: the first tier takes 2 levels and 8 copper blocks, and furnace
 * level 2 takes 5 levels and 8 amethyst blocks.
 */
package com.oblavan.machine;

import static com.oblavan.Worlds.POS;
import static com.oblavan.Worlds.count;
import static com.oblavan.Worlds.give;
import static com.oblavan.Worlds.load;
import static com.oblavan.Worlds.level;
import static com.oblavan.Worlds.place;
import static com.oblavan.Worlds.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblavan.EFConfig;
import com.oblavan.Worlds;
import com.oblavan.client.gui.EFVanillaBrewingUpgradeButton;
import com.oblavan.client.gui.EFVanillaUpgradeButton;
import com.oblavan.registry.EFBlocks;
import com.oblavan.tier.EFMachineKind;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

import java.util.List;

import org.junit.jupiter.api.Test;

class EFUpgradeTest {
    @Test
    void theVanillaScreensUpgradeButtonTurnsEachFurnaceTypeIntoItsFirstTier() {
        // Each pass places at the same POS, replacing the previous kind's block.
        for (EFMachineKind kind : new EFMachineKind[] {EFMachineKind.FURNACE, EFMachineKind.BLAST_FURNACE, EFMachineKind.SMOKER}) {
            // Facing EAST and LIT are set so the checks after the upgrade show both state
            // properties carried over.
            AbstractFurnaceBlockEntity vanilla = place(kind.vanillaBlock().defaultBlockState()
                    .setValue(AbstractFurnaceBlock.FACING, Direction.EAST).setValue(AbstractFurnaceBlock.LIT, true));
            vanilla.setItem(0, new ItemStack(Items.RAW_IRON, 3));
            vanilla.setItem(1, new ItemStack(Items.COAL, 2));
            // Burn time and cook progress are written into the saved tag and loaded back, so the
            // vanilla furnace is mid-burn and mid-smelt when it is upgraded.
            CompoundTag burning = vanilla.saveWithoutMetadata(level().registryAccess());
            burning.putInt("lit_time_remaining", 900);
            burning.putInt("cooking_time_spent", 50);
            vanilla.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level().registryAccess(), burning));
            player().experienceLevel = 5;
            // 9 blocks against a cost of 8 leaves 1, which the check below expects; 5 levels minus
            // 2 leaves 3.
            give(Items.COPPER_BLOCK, 9);
            Minecraft.getInstance().useBlock(POS);
            Worlds.click(EFVanillaUpgradeButton.class);

            // kind.id() is only the failure message.
            assertEquals(EFBlocks.block(kind), level().getBlockState(POS).getBlock(), kind.id());
            assertEquals(Direction.EAST, level().getBlockState(POS).getValue(AbstractFurnaceBlock.FACING));
            assertTrue(level().getBlockState(POS).getValue(AbstractFurnaceBlock.LIT));
            EvolvingMachineBlockEntity machine = (EvolvingMachineBlockEntity) level().getBlockEntity(POS);
            assertEquals(kind, machine.kind());
            assertEquals(1, machine.machineLevel());
            assertEquals("3 minecraft:raw_iron", machine.getItem(0).toString());
            assertEquals("2 minecraft:coal", machine.getItem(1).toString());
            assertEquals(3, player().experienceLevel);
            assertEquals(1, count(Items.COPPER_BLOCK));
            assertNull(Minecraft.getInstance().screen, "the vanilla screen is closed");
            // One tick takes burn time from 900 to 899 and cook time from 50 to 51, showing the
            // loaded progress became the machine's BurnTime and CookTime.
            Worlds.tick(1);
            CompoundTag saved = machine.saveWithoutMetadata(level().registryAccess());
            assertEquals(List.of(899, 51), List.of(saved.getIntOr("BurnTime", 0), saved.getIntOr("CookTime", 0)), "the burn and the smelt go on");
        }
    }

    @Test
    void theBrewingStandsButtonUpgradesItKeepingTheBottles() {
        // HAS_BOTTLE[0] is set to match the water potion placed in slot 0, so the check after the
        // upgrade shows both the bottle and the state flag carried over.
        BrewingStandBlockEntity vanilla = place(net.minecraft.world.level.block.Blocks.BREWING_STAND.defaultBlockState()
                .setValue(BrewingStandBlock.HAS_BOTTLE[0], true));
        vanilla.setItem(0, PotionBrewing.potion("water"));
        player().experienceLevel = 2;
        give(Items.COPPER_BLOCK, 8);
        Minecraft.getInstance().useBlock(POS);
        Worlds.click(EFVanillaBrewingUpgradeButton.class);

        EvolvingBrewingStandBlockEntity stand = assertInstanceOf(EvolvingBrewingStandBlockEntity.class, level().getBlockEntity(POS));
        assertEquals(1, stand.machineLevel());
        // Comparing components as well as the item checks that the potion contents survived, not
        // just the bottle.
        assertTrue(ItemStack.isSameItemSameComponents(PotionBrewing.potion("water"), stand.getItem(0)));
        assertTrue(level().getBlockState(POS).getValue(BrewingStandBlock.HAS_BOTTLE[0]));
        // 2 levels and 8 copper blocks are spent exactly, leaving nothing.
        assertEquals(0, player().experienceLevel);
        assertEquals(0, count(Items.COPPER_BLOCK));
    }

    @Test
    void theEvolvingScreensButtonNeedsTheCooksAndShowsTheMaxLevel() {
        EvolvingMachineBlockEntity machine = place(EFBlocks.FURNACE);
        player().experienceLevel = 20;
        give(Items.AMETHYST_BLOCK, 8);
        Minecraft.getInstance().useBlock(POS);
        // The sprite is "upgrade" while the cook requirement is unmet; clicking it leaves the
        // level alone.
        Worlds.clickSprite("oblavan:widget/upgrade");
        assertEquals(1, machine.machineLevel(), "255 cooks short of level 2");

        // Setting level 1 with 256 cooks meets the requirement, and the button switches to the
        // "upgrade_ready" sprite.
        load(machine, 1, 256);
        Worlds.clickSprite("oblavan:widget/upgrade_ready");
        assertEquals(2, machine.machineLevel());
        // 20 - 5 = 15 levels and all 8 amethyst blocks are spent.
        assertEquals(List.of(15, 0), List.of(player().experienceLevel, count(Items.AMETHYST_BLOCK)));

        // The upgrade closes the screen of each player viewing the machine.
        assertNull(Minecraft.getInstance().screen, "the machine's viewers are closed");
        // At level 10, the last tier, even a huge cook count shows the "upgrade_max" sprite and
        // clicking it changes neither the level nor the experience.
        load(machine, 10, 99_999_999);
        Minecraft.getInstance().useBlock(POS);
        Worlds.clickSprite("oblavan:widget/upgrade_max");
        assertEquals(10, machine.machineLevel());
        assertEquals(15, player().experienceLevel);
    }

    @Test
    void theServerRefusesUpgradesThatAreNotEarnedOrAllowed() {
        EvolvingMachineBlockEntity machine = place(EFBlocks.SMOKER);
        ServerPlayer player = (ServerPlayer) player();
        player.experienceLevel = 100;
        give(Items.AMETHYST_BLOCK, 64);
        // Each refusal below lacks one requirement, which is restored before the next check so
        // only that one fails.
        assertFalse(EFUpgradeHandler.tryUpgrade(player, POS), "not enough cooks");
        load(machine, 1, 256);
        player.experienceLevel = 4;
        assertFalse(EFUpgradeHandler.tryUpgrade(player, POS), "not enough experience");
        player.experienceLevel = 100;
        // Clearing the inventory and giving 7 leaves one short of the 8 amethyst blocks needed.
        player.getInventory().clearContent();
        give(Items.AMETHYST_BLOCK, 7);
        assertFalse(EFUpgradeHandler.tryUpgrade(player, POS), "not enough items");
        give(Items.AMETHYST_BLOCK, 1);
        // Moving the player away makes the block out of reach; the next line restores the usual
        // position.
        player.setPos(20, 64, 0);
        assertFalse(EFUpgradeHandler.tryUpgrade(player, POS), "out of reach");
        player.setPos(0.5, 64, 2.5);
        EFConfig.SMOKER_ENABLED.set(false);
        assertFalse(EFUpgradeHandler.tryUpgrade(player, POS), "smokers are switched off");
        // The flag is turned back on so the checks below and the other tests see smokers enabled.
        EFConfig.SMOKER_ENABLED.set(true);
        assertEquals(1, machine.machineLevel());
        // No refusal changed the level or took any of the 8 blocks.
        assertEquals(8, count(Items.AMETHYST_BLOCK));

        load(machine, 10, 0);
        // instabuild is creative mode, which skips the cooks and costs but not the need for a next
        // tier.
        player.getAbilities().instabuild = true;
        assertFalse(EFUpgradeHandler.tryUpgrade(player, POS), "the last tier has no next");
        load(machine, 3, 0);
        assertTrue(EFUpgradeHandler.tryUpgrade(player, POS), "creative skips the cooks and the costs");
        // Level 3 with 0 cooks goes to 4, with the 100 levels and 8 blocks untouched.
        assertEquals(List.of(4, 100, 8), List.of(machine.machineLevel(), player.experienceLevel, count(Items.AMETHYST_BLOCK)));
    }
}
