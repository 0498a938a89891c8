// Stand-in for NeoForge's AddServerReloadListenersEvent: collects the listeners run at each server data reload.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    /**
     * The id is ignored, unlike NeoForge.
     */
    public void addListener(Identifier id, PreparableReloadListener listener) { listeners.add(listener); }

    public List<PreparableReloadListener> listeners() { return listeners; }
}
