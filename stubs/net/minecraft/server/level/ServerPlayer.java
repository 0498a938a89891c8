// Stand-in for Minecraft's ServerPlayer: the one player; opening a menu makes the server menu, then the client menu and screen.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    /** The player's language: the client's, as this JVM's client is this player. */
    public String getLanguage() { return Minecraft.getInstance().getLanguageManager().getSelected(); }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        // A provider returning no menu would fail here, whereas Minecraft returns an empty result.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        FriendlyByteBuf data = new FriendlyByteBuf();
        extraData.accept(data);
        // Opens the client screen directly in this JVM instead of sending an open-screen packet.
        MenuScreens.open(menu.getType(), Minecraft.getInstance(), menu.containerId, provider.getDisplayName(), data);
        return OptionalInt.of(menu.containerId);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
        if (Minecraft.getInstance().screen instanceof AbstractContainerScreen<?>) Minecraft.getInstance().setScreen(null);
    }
}
