// Stand-in for NeoForge's AddClientReloadListenersEvent: listeners run at each client resource reload.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddClientReloadListenersEvent extends Event implements IModBusEvent {
    /**
     * Ignores the id, unlike NeoForge.
     */
    public void addListener(Identifier id, PreparableReloadListener listener) { Minecraft.getInstance().addReloadListener(listener); }
}
