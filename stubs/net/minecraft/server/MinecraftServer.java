// Stand-in for Minecraft's integrated server: one world, its players and the data packs (classpath and pack folders).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private final List<Path> dataPacks;
    private ResourceManager resourceManager;

    public MinecraftServer(List<Path> dataPacks) {
        this.dataPacks = dataPacks;
        this.resourceManager = new ResourceManager("data", dataPacks);
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public ResourceManager getResourceManager() { return resourceManager; }

    /** Reloads the data packs: tags, then the reload listeners that mods add, then a sync to every player. */
    public void reloadResources() {
        // Runs synchronously and rereads the same packs; Minecraft's reloadResources takes the
        // pack ids to select and returns a future.
        resourceManager = new ResourceManager("data", dataPacks);
        Map<TagKey<?>, Set<Identifier>> tags = new HashMap<>();
        TagKey.members = tag -> tags.computeIfAbsent(tag, t -> tagMembers(t.registry().identifier().getPath(), t.location(), new HashSet<>()));
        NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent()).listeners().forEach(listener -> listener.reload(resourceManager));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
    }

    /** A player joins the world and gets the server's data synced. */
    public ServerPlayer joinPlayer() {
        ServerPlayer player = new ServerPlayer(overworld);
        playerList.getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, player));
        return player;
    }

    /** Reads data/<ns>/tags/<registry>/<path>.json from every pack: values are ids or #tags; "replace" drops what lower packs listed. */
    private Set<Identifier> tagMembers(String registry, Identifier tag, Set<Identifier> visiting) {
        Set<Identifier> members = new HashSet<>();
        // A tag reached again while resolving adds nothing here; Minecraft reports such a cycle as
        // an error.
        if (!visiting.add(tag)) return members;
        for (Resource resource : resourceManager.getResourceStack(tag.withPath("tags/" + registry + "/" + tag.getPath() + ".json"))) {
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) members.clear();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    // A referenced tag with no files adds nothing here; Minecraft's loader reports
                    // it as a missing reference.
                    if (id.startsWith("#")) members.addAll(tagMembers(registry, Identifier.parse(id.substring(1)), visiting));
                    else members.add(Identifier.parse(id));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return members;
    }
}
