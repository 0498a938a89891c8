// Stand-in for Minecraft's client: the player, the shared world, the open screen and the client resources;
// render, click and tick are the host's plain part that draws a frame, routes a mouse click and ticks the screen.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.resources.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public @Nullable Player player;
    public @Nullable Level level;
    public @Nullable Screen screen;
    public @Nullable HitResult hitResult;
    private final LanguageManager languageManager = new LanguageManager();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final BlockModelResolver blockModelResolver = new BlockModelResolver();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private ResourceManager resourceManager = new ResourceManager("assets", List.of());
    private boolean shiftDown;

    public static Minecraft getInstance() { return INSTANCE; }

    public LanguageManager getLanguageManager() { return languageManager; }

    public TextureManager getTextureManager() { return textureManager; }

    public SoundManager getSoundManager() { return soundManager; }

    public BlockModelResolver getBlockModelResolver() { return blockModelResolver; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public boolean hasShiftDown() { return shiftDown; }

    public void setShiftDown(boolean down) { shiftDown = down; }

    public void setScreen(@Nullable Screen next) {
        if (screen != null) screen.removed();
        // Null only clears the screen here; Minecraft opens the title screen instead when no level
        // is loaded.
        screen = next;
        // The GUI size is fixed at 480 by 270 here; Minecraft uses the scaled window size.
        if (next != null) next.init(GUI_WIDTH, GUI_HEIGHT);
    }

    public void addReloadListener(PreparableReloadListener listener) { reloadListeners.add(listener); }

    /** Reloads the client resources from the classpath and the given resource pack folders. */
    public void reloadResourcePacks(Path... packs) {
        // This reloads at once on the calling thread; Minecraft reloads asynchronously and returns
        // a future.
        resourceManager = new ResourceManager("assets", List.of(packs));
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    /** The player looks at the block and uses it with an empty hand. */
    public void useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        hitResult = hit;
        level.getBlockState(pos).useWithoutItem(level, player, hit);
    }

    /** Draws the open screen as the frame at this mouse position. */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, 0.0F));
        }
        return graphics;
    }

    /** A mouse button press on the open screen, which mods may take first; whether something took it. */
    public boolean click(double mouseX, double mouseY, int button) {
        if (screen == null) return false;
        if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button)).isCanceled()) return true;
        return screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
    }

    public void tick() {
        if (screen != null) screen.tick();
    }
}
