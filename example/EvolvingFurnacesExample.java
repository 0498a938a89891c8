/*
 * Runs one scenario end to end against the loaded mod. A vanilla furnace is placed, and the player
 * opens it and pays for an upgrade through the button the mod adds to the vanilla screen. The
 * upgraded machine then smelts raw iron while the server ticks. Client calls (useBlock, click) and
 * server ticks act on the same level and player, so the steps must run in this order: a screen is
 * open before its widgets or menu are read, and the block entity is cast only after the click has
 * replaced the block. Each numbered line printed reports state read back from the game.
 */
import com.oblavan.client.gui.EFVanillaUpgradeButton;
import com.oblavan.client.gui.EvolvingMachineScreen;
import com.oblavan.machine.EvolvingMachineBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/**
 * Plays the host's part: loads the mod as NeoForge would, then a player upgrades a vanilla furnace from its screen and
 * smelts raw iron in the evolving furnace. Every result printed is computed by the mod.
 */
public final class EvolvingFurnacesExample {
    public static void main(String[] args) {
        // ModLoader.load returns the server whose overworld holds the block; the client instance
        // fetched next shares that world and its player.
        MinecraftServer server = ModLoader.load();
        Minecraft minecraft = Minecraft.getInstance();
        ServerLevel level = server.overworld();
        Player player = minecraft.player;
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, Blocks.FURNACE.defaultBlockState(), Block.UPDATE_ALL);
        player.setPos(0.5, 64, 2.5);
        // The player's ten levels and sixteen copper blocks pay for the upgrade, and step 3 prints
        // what is left after the click.
        player.experienceLevel = 10;
        player.getInventory().add(new ItemStack(Items.COPPER_BLOCK, 16));
        System.out.println("1. A vanilla furnace: " + level.getBlockState(pos).getBlock() + "; the player has "
                + player.experienceLevel + " XP levels and " + count(player, Items.COPPER_BLOCK) + " copper blocks.");

        // Using the block opens the vanilla furnace screen, which must be open before its children
        // are searched.
        minecraft.useBlock(pos);
        // orElseThrow stops the run if no upgrade button was added to this screen.
        AbstractWidget upgrade = minecraft.screen.children().stream().filter(EFVanillaUpgradeButton.class::isInstance)
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        System.out.println("2. The player opens it: " + minecraft.screen.getClass().getSimpleName()
                + " with the upgrade button at " + upgrade.getX() + "," + upgrade.getY() + ", and clicks it.");
        // The click aims eight pixels right of and below the button's corner so it falls within
        // the button rather than on its edge.
        minecraft.click(upgrade.getX() + 8, upgrade.getY() + 8, 0);
        // The cast holds only once the upgrade has put an evolving machine entity at the position;
        // before the click this is a vanilla furnace's entity.
        EvolvingMachineBlockEntity machine = (EvolvingMachineBlockEntity) level.getBlockEntity(pos);
        System.out.println("3. The block is now " + level.getBlockState(pos).getBlock() + " at level " + machine.machineLevel()
                + " (" + machine.getDisplayName().getString() + "); the player has " + player.experienceLevel + " XP levels and "
                + count(player, Items.COPPER_BLOCK) + " copper blocks left.");

        player.getInventory().add(new ItemStack(Items.RAW_IRON, 8));
        player.getInventory().add(new ItemStack(Items.COAL, 1));
        // The block is used again so the open menu is the evolving machine's, not the vanilla one
        // from step 2.
        minecraft.useBlock(pos);
        AbstractContainerMenu menu = player.containerMenu;
        // The printed line below reads slot 0 as the input and slot 1 as the fuel, which is where
        // these shift-clicks are expected to land.
        shiftClick(player, menu, Items.RAW_IRON);
        shiftClick(player, menu, Items.COAL);
        System.out.println("4. In the " + ((EvolvingMachineScreen) minecraft.screen).getTitle().getString()
                + " screen the player shift-clicks raw iron and coal: input " + machine.getItem(0) + ", fuel " + machine.getItem(1) + ".");

        // The ticks are run directly on the server level; without them nothing smelts, since the
        // machine's ticker exists only on the server side.
        for (int tick = 0; tick < 1700; tick++) level.tick();
        System.out.println("5. After 1700 ticks: output " + machine.getItem(2) + ", input " + machine.getItem(0)
                + ", fuel " + machine.getItem(1) + ", cooks " + machine.cooks() + ".");
    }

    /**
     * Sums the item over inventory slots 0 to 35 only, the main 36 slots, so stacks in armour or
     * offhand slots are not counted.
     */
    private static int count(Player player, net.minecraft.world.item.Item item) {
        int total = 0;
        for (int i = 0; i < 36; i++) if (player.getInventory().getItem(i).is(item)) total += player.getInventory().getItem(i).getCount();
        return total;
    }

    /**
     * Moves the first stack of the item found in a player-inventory slot of the open menu, using
     * the menu's own shift-click routing; if no such slot holds the item, nothing happens.
     */
    private static void shiftClick(Player player, AbstractContainerMenu menu, net.minecraft.world.item.Item item) {
        for (Slot slot : menu.slots) {
            // Slots backed by the machine's container are skipped so only the player's own stack
            // is moved.
            if (slot.container == player.getInventory() && slot.getItem().is(item)) {
                // The returned stack is ignored; how much moves and to which slot is left to
                // quickMoveStack.
                menu.quickMoveStack(player, slot.index);
                return;
            }
        }
    }
}
