package com.oblavan;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.fml.ModLoader;

/** A new world with the mod loaded, a block at {@link #POS} and the player standing beside it. */
public final class Worlds {
    /**
     * Shared by all tests; place() puts the player at 0.5, 64, 2.5, two blocks south of it.
     */
    public static final BlockPos POS = new BlockPos(0, 64, 0);

    private Worlds() {}

    public static ServerLevel level() { return (ServerLevel) Minecraft.getInstance().level; }

    public static Player player() { return Minecraft.getInstance().player; }

    /**
     * Unchecked: the caller picks T, and a wrong T fails with ClassCastException where the result
     * is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(BlockState state) {
        // Loads the mod on every placement so a test needs no setup of its own.
        ModLoader.load();
        player().setPos(0.5, 64, 2.5);
        level().setBlock(POS, state, Block.UPDATE_ALL);
        return (T) level().getBlockEntity(POS);
    }

    /** Places one of the mod's blocks, which exist once the mod is loaded. */
    public static <T extends BlockEntity> T place(Supplier<? extends Block> block) {
        ModLoader.load();
        return place(block.get().defaultBlockState());
    }

    /** Loads a saved level and cook count into the machine, as a machine saved with them would be. */
    public static void load(BlockEntity machine, int machineLevel, int cooks) {
        // Starts from the machine's own save so every other field keeps its value; only
        // MachineLevel and Cooks are overwritten.
        CompoundTag tag = machine.saveWithoutMetadata(level().registryAccess());
        tag.putInt("MachineLevel", machineLevel);
        tag.putInt("Cooks", cooks);
        // DISCARDING means a tag that fails to load is not reported here.
        machine.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level().registryAccess(), tag));
    }

    public static void give(Item item, int count) { player().getInventory().add(new ItemStack(item, count)); }

    public static int count(Item item) {
        int total = 0;
        // 41 slots: 36 main, 4 armour and the offhand, unlike the example's count over 36.
        for (int i = 0; i < 41; i++) if (player().getInventory().getItem(i).is(item)) total += player().getInventory().getItem(i).getCount();
        return total;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level().tick();
    }

    /** Clicks the middle of the open screen's first widget of this class. */
    public static void click(Class<? extends AbstractWidget> type) {
        AbstractWidget widget = widget(type);
        // Halving as a double keeps half pixels, so odd sizes still land in the middle.
        Minecraft.getInstance().click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    public static AbstractWidget widget(Class<? extends AbstractWidget> type) {
        // Throws NoSuchElementException when the open screen has no widget of this class.
        return Minecraft.getInstance().screen.children().stream().filter(type::isInstance).map(AbstractWidget.class::cast).findFirst().orElseThrow();
    }

    /** Clicks the middle of the sprite the open screen draws with this id (e.g. "oblavan:widget/upgrade_ready"). */
    public static void clickSprite(String sprite) {
        // Renders a frame with the mouse at 0,0 to learn where the sprite is drawn; fails with
        // AssertionError if it is not drawn.
        GuiGraphicsExtractor.Draw draw = Minecraft.getInstance().render(0, 0).draws("sprite").stream()
                .filter(d -> d.what().equals(sprite)).findFirst().orElseThrow(() -> new AssertionError("no sprite " + sprite));
        Minecraft.getInstance().click(draw.x() + draw.width() / 2.0, draw.y() + draw.height() / 2.0, 0);
    }

    /** Every sprite and texture the frame draws exists among the resources (sprites under textures/gui/sprites/). */
    public static void assertResourcesExist(GuiGraphicsExtractor frame) {
        for (GuiGraphicsExtractor.Draw draw : frame.draws) {
            if (!draw.kind().equals("sprite") && !draw.kind().equals("texture")) continue;
            Identifier id = Identifier.parse(draw.what());
            // A sprite id maps to a file, e.g. "oblavan:widget/info" to
            // "oblavan:textures/gui/sprites/widget/info.png". Texture ids are already file paths.
            Identifier file = draw.kind().equals("sprite") ? id.withPath("textures/gui/sprites/" + id.getPath() + ".png") : id;
            if (Minecraft.getInstance().getResourceManager().getResource(file).isEmpty()) throw new AssertionError("missing " + file);
        }
    }

    /** What a frame draws of one kind ("sprite", "text", ...), as "what@x,y". */
    public static List<String> drawn(GuiGraphicsExtractor frame, String kind) {
        // For example "oblavan:widget/io@158,32".
        return frame.draws(kind).stream().map(d -> d.what() + "@" + d.x() + "," + d.y()).toList();
    }
}
