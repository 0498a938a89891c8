package com.oblavan.client.gui;

import com.oblavan.EFConfig;
import com.oblavan.EFConstants;
import com.oblavan.machine.EFEnergyModule;
import com.oblavan.machine.EFMachineTooltips;
import com.oblavan.machine.EFUpgradeHandler;
import com.oblavan.machine.EvolvingMachineBlockEntity;
import com.oblavan.machine.EvolvingMachineMenu;
import com.oblavan.network.EFConfigureIoPayload;
import com.oblavan.network.EFInstallModulePayload;
import com.oblavan.network.EFUpgradeMachinePayload;
import com.oblavan.tier.EFCostIngredient;
import com.oblavan.tier.EFIoRole;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFTierManager;
import com.oblavan.tier.EFUpgradeCost;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.SearchRecipeBookCategory;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * The evolving machine's screen, built on {@link AbstractFurnaceScreen} for all three kinds -
 * Furnace, Blast Furnace and Smoker.
 * <p>
 * On top of the vanilla furnace screen it adds:
 * <ul>
 *   <li><b>Recipe book tab set</b> - each kind gets the recipe categories of its own vanilla block
 *       (see {@link #tabs}).</li>
 *   <li><b>An I/O panel</b> for configuring each face of the machine.</li>
 *   <li><b>An info panel</b> with a cooks progress bar towards the next level.</li>
 *   <li><b>Upgrade and energy module buttons</b>, and an energy bar when a module is installed.</li>
 * </ul>
 */
public class EvolvingMachineScreen extends AbstractFurnaceScreen<EvolvingMachineMenu> {

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/furnace.png");
    private static final Identifier LIT_PROGRESS = Identifier.withDefaultNamespace("container/furnace/lit_progress");
    private static final Identifier BURN_PROGRESS = Identifier.withDefaultNamespace("container/furnace/burn_progress");

    private static final Identifier IO_PANEL = EFConstants.id("textures/gui/io_panel.png");
    private static final Identifier INFO_PANEL = EFConstants.id("textures/gui/info_panel.png");
    private static final Identifier IO = EFConstants.id("widget/io");
    private static final Identifier INFO = EFConstants.id("widget/info");
    private static final Identifier UPGRADE = EFConstants.id("widget/upgrade");
    private static final Identifier UPGRADE_READY = EFConstants.id("widget/upgrade_ready");
    private static final Identifier UPGRADE_MAX = EFConstants.id("widget/upgrade_max");
    private static final Identifier GENERATOR = EFConstants.id("widget/generator");
    private static final Identifier GENERATOR_READY = EFConstants.id("widget/generator_ready");
    private static final Identifier ELECTRIC = EFConstants.id("widget/electric");
    private static final Identifier ELECTRIC_READY = EFConstants.id("widget/electric_ready");
    private static final Identifier ENERGY_EMPTY = EFConstants.id("widget/energy_empty");
    private static final Identifier ENERGY_FULL = EFConstants.id("widget/energy_full");

    /** The side panels' sizes. */
    static final int IO_W = 62;
    static final int IO_H = 67;
    static final int INFO_W = 150;
    static final int INFO_H = 116;

    /** The textures' declared size, used by every blit. */
    private static final int PANEL_TEX = 256;
    /** Each I/O face square's size. */
    private static final int FACE = 8;
    private static final int FACE_GAP = 4;

    private static final int TEXT = 0xFF404040;

    /** The energy bar's size. */
    private static final int ENERGY_W = 18;
    private static final int ENERGY_H = 35;
    /** The input slot row in vanilla's layout. */
    private static final int SLOT_INPUT_Y = 17;
    /** The fuel slot column in vanilla's layout. */
    private static final int SLOT_FUEL_X = 56;
    /** The result (output) slot column in vanilla's layout. */
    private static final int SLOT_OUTPUT_X = 116;

    /**
     * The panels' last state, kept across reopening the screen.
     */
    private static boolean rememberedInfoOpen;
    private static boolean rememberedIoOpen;

    /**
     * These start from the static fields, which every machine screen shares for as long as the
     * client runs.
     */
    private boolean infoOpen = rememberedInfoOpen;
    private boolean ioOpen = rememberedIoOpen;
    private boolean bookVisible;

    private EFSpriteButton ioButton;
    private EFSpriteButton infoButton;
    private EFSpriteButton upgradeButton;
    private EFSpriteButton generatorButton;
    private EFSpriteButton electricButton;

    public EvolvingMachineScreen(EvolvingMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, filterName(menu.kind()), TEXTURE, LIT_PROGRESS, BURN_PROGRESS, tabs(menu.kind()));
        // Only one panel can be open at a time; the I/O panel wins.
        if (ioOpen) {
            this.infoOpen = false;
        }
    }

    /** The recipe filter's caption: the name of the recipes it toggles, which is the vanilla convention. */
    private static Component filterName(EFMachineKind kind) {
        return switch (kind) {
            default -> Component.translatable("gui.recipebook.toggleRecipes.smeltable");
            case BLAST_FURNACE -> Component.translatable("gui.recipebook.toggleRecipes.blastable");
            case SMOKER -> Component.translatable("gui.recipebook.toggleRecipes.smokable");
        };
    }

    /**
     * The recipe book tab set for each kind, in the order and with the icons that vanilla's own
     * furnace-type screens use, with {@code SearchRecipeBookCategory} first.
     */
    private static List<RecipeBookComponent.TabInfo> tabs(EFMachineKind kind) {
        return switch (kind) {
            default -> List.of(
                    new RecipeBookComponent.TabInfo(SearchRecipeBookCategory.FURNACE),
                    new RecipeBookComponent.TabInfo(Items.PORKCHOP, RecipeBookCategories.FURNACE_FOOD),
                    new RecipeBookComponent.TabInfo(Items.STONE, RecipeBookCategories.FURNACE_BLOCKS),
                    new RecipeBookComponent.TabInfo(Items.LAVA_BUCKET, Items.EMERALD, RecipeBookCategories.FURNACE_MISC));
            case BLAST_FURNACE -> List.of(
                    new RecipeBookComponent.TabInfo(SearchRecipeBookCategory.BLAST_FURNACE),
                    new RecipeBookComponent.TabInfo(Items.REDSTONE_ORE, RecipeBookCategories.BLAST_FURNACE_BLOCKS),
                    new RecipeBookComponent.TabInfo(Items.IRON_SHOVEL, Items.GOLDEN_LEGGINGS, RecipeBookCategories.BLAST_FURNACE_MISC));
            case SMOKER -> List.of(
                    new RecipeBookComponent.TabInfo(SearchRecipeBookCategory.SMOKER),
                    new RecipeBookComponent.TabInfo(Items.PORKCHOP, RecipeBookCategories.SMOKER_FOOD));
        };
    }

    @Override
    public void init() {
        super.init();
        // The recipe book opens as the player last left it.
        this.bookVisible = minecraft.player.getRecipeBook().isOpen(menu.getRecipeBookType());
        applyLayout();

        this.ioButton = addRenderableWidget(new EFSpriteButton(ioButtonX(), buttonY(), () -> IO, button -> {
            // Opening the I/O panel closes the info panel and hides the recipe book, since the
            // book and this panel share the left side.
            ioOpen = !ioOpen;
            if (ioOpen) {
                infoOpen = false;
                hideRecipeBook();
            }
            // The new state is stored at once, so a screen opened later starts with the same
            // panel.
            rememberPanels();
            applyLayout();
        }, Component.translatable("oblavan.gui.io")));

        this.infoButton = addRenderableWidget(new EFSpriteButton(infoButtonX(), buttonY(), () -> INFO, button -> {
            // The info panel sits on the right, so opening it leaves the recipe book alone.
            infoOpen = !infoOpen;
            if (infoOpen) {
                ioOpen = false;
            }
            rememberPanels();
            applyLayout();
        }, Component.translatable("oblavan.gui.info")));

        this.upgradeButton = addRenderableWidget(new EFSpriteButton(upgradeButtonX(), buttonY(),
                this::upgradeIcon, this::isMaxLevel, true,
                button -> {
                    // Nothing is sent at max level, even if the click reaches this handler.
                    if (!isMaxLevel()) {
                        ClientPacketDistributor.sendToServer(
                                new EFUpgradeMachinePayload(menu.blockPos()));
                    }
                },
                Component.translatable("oblavan.gui.upgrade")));

        // The energy module buttons.
        this.generatorButton = addRenderableWidget(new EFSpriteButton(generatorButtonX(), buttonY(),
                () -> moduleIcon(EFEnergyModule.GENERATOR),
                () -> menu.energyModule() == EFEnergyModule.GENERATOR, true,
                button -> tryInstall(EFEnergyModule.GENERATOR),
                Component.translatable("oblavan.gui.module.generator")));
        this.electricButton = addRenderableWidget(new EFSpriteButton(electricButtonX(), buttonY(),
                () -> moduleIcon(EFEnergyModule.ELECTRIC),
                () -> menu.energyModule() == EFEnergyModule.ELECTRIC, true,
                button -> tryInstall(EFEnergyModule.ELECTRIC),
                Component.translatable("oblavan.gui.module.electric")));
    }

    /** Tracks the recipe book's visibility when its button is pressed. */
    protected void onRecipeBookButtonClick() {
        this.bookVisible = !this.bookVisible;
        // The recipe book and the I/O panel share the left side, so opening the book closes the panel.
        if (bookVisible && ioOpen) {
            ioOpen = false;
            rememberPanels();
        }
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Layout is reapplied every tick and every frame. The book, the screen width and the
        // config can change while the screen stays open.
        applyLayout();
        // The tooltips depend on changing state, so they are rebuilt every tick.
        if (upgradeButton != null) {
            upgradeButton.setTooltip(Tooltip.create(upgradeNarration()));
        }
        if (generatorButton != null) {
            generatorButton.setTooltip(Tooltip.create(moduleNarration(EFEnergyModule.GENERATOR)));
        }
        if (electricButton != null) {
            electricButton.setTooltip(Tooltip.create(moduleNarration(EFEnergyModule.ELECTRIC)));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        applyLayout();
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (infoOpen) {
            renderInfo(graphics, mouseX, mouseY);
        }
        if (ioOpen) {
            renderIo(graphics, mouseX, mouseY);
        }
        // Tooltips draw last so they sit above both panels.
        if (menu.energyModule().installed() && inEnergyBar(mouseX, mouseY)) {
            graphics.setTooltipForNextFrame(font,
                    List.of(Component.translatable("oblavan.gui.energy",
                            menu.energyStored(), menu.energyCapacity())),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        EFEnergyModule module = menu.energyModule();
        // Without a module the vanilla background is used unchanged.
        if (!module.installed()) {
            super.extractBackground(graphics, mouseX, mouseY, partialTick);
            return;
        }

        // These steps take the place of the base background. Drawing it here lets the covers go
        // down over the texture before the progress sprites, so the covers never hide them.
        extractTransparentBackground(graphics);
        minecraft.gui.extractDeferredSubtitles();
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight,
                PANEL_TEX, PANEL_TEX);

        // Paint over the slots the installed module replaces.
        coverUnusedSlots(graphics);

        // The generator shows only the flame and the electric module only the arrow. The other
        // sprite's area is covered or taken by the energy bar.
        if (module == EFEnergyModule.GENERATOR) {
            if (menu.isLit()) {
                // The flame height runs 1..14 for progress 0..1. For example, 0.5 gives ceil(6.5)
                // + 1 = 8, drawn from v 6 at y + 6, so the flame shrinks from the top down.
                int flame = Mth.ceil(menu.getLitProgress() * 13.0F) + 1;
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, LIT_PROGRESS, 14, 14,
                        0, 14 - flame, leftPos + 56, topPos + 36 + 14 - flame, 14, flame);
            }
        } else {
            // The arrow width is proportional to cook progress. For example, 0.5 gives 12 of its
            // 24 pixels.
            int cook = Mth.ceil(menu.getBurnProgress() * 24.0F);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BURN_PROGRESS, 24, 16, 0, 0, leftPos + 79, topPos + 34,
                    cook, 16);
        }
        blitEnergyBar(graphics, energyBarX(), energyBarY(), menu.energyStored(), menu.energyCapacity());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // Only left clicks are handled. A click on a face sends the clicked world direction to the
        // server; nothing changes locally.
        if (event.button() == 0 && ioOpen) {
            Direction face = ioFaceAt(mouseX, mouseY);
            if (face != null) {
                ClientPacketDistributor.sendToServer(
                        new EFConfigureIoPayload(menu.blockPos(), face));
                return true;
            }
            // A click elsewhere in the open panel is consumed, so it does not fall through to
            // anything under it.
            if (inIoPanel(mouseX, mouseY)) {
                return true;
            }
        }
        // The same applies to the info panel, which has nothing clickable.
        if (event.button() == 0 && infoOpen && inInfoPanel(mouseX, mouseY)) {
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Clicks on the open side panels and the button strip do not count as outside the screen.
     */
    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop) {
        // Without this, clicks on the panels or buttons past the image edge would count as
        // outside.
        if (inExtraUi(mouseX, mouseY)) {
            return false;
        }
        return super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop);
    }

    private void renderInfo(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = infoPanelX();
        int y = infoPanelY();
        graphics.blit(RenderPipelines.GUI_TEXTURED, INFO_PANEL, x, y, 0, 0,
                INFO_W, INFO_H, PANEL_TEX, PANEL_TEX);

        Component title = Component.translatable("oblavan.gui.info");
        graphics.text(font, title, x + (INFO_W - font.width(title)) / 2, y + 5, TEXT, false);

        List<Component> lines = new ArrayList<>();
        EvolvingMachineBlockEntity machine = machine();
        if (machine != null) {
            EFMachineTooltips.appendInfo(lines, menu.kind(), machine.machineLevel(),
                    machine.cooks(), menu.energyModule(), minecraft.player);
        }
        int lineY = y + 18;
        for (Component line : lines) {
            // A line coloured GOLD is drawn in a darker orange. Every other line is forced to
            // TEXT, whatever colour its own style carries. The null checks cover lines with no
            // colour.
            int color = line.getStyle().getColor() != null
                    && ChatFormatting.GOLD.getColor() != null
                    && line.getStyle().getColor().getValue() == ChatFormatting.GOLD.getColor()
                    ? 0xFFB36B00 : TEXT;
            // The style colour is overwritten as well, since a component's own colour would win
            // over the colour argument.
            graphics.text(font, line.copy().withStyle(s -> s.withColor(color)),
                    x + 8, lineY, color, false);
            lineY += 10;
        }

        if (machine != null) {
            int barX = x + 8;
            // The bar sits 16 pixels above the panel's bottom edge and is 5 pixels tall.
            int barY = y + INFO_H - 16;
            blitCooksBar(graphics, barX, barY, machine);
            if (inCooksBar(barX, barY, mouseX, mouseY)) {
                int required = EFMachineTooltips.progressGoal(menu.kind(), machine.machineLevel());
                graphics.setTooltipForNextFrame(font,
                        List.of(Component.translatable("oblavan.gui.cooks_short",
                                machine.cooks(), required)),
                        Optional.empty(), mouseX, mouseY);
            }
        }
    }

    /**
     * The cooks progress bar: a dark bordered track with a fill towards the next level's goal, which
     * turns gold at max level.
     */
    private void blitCooksBar(GuiGraphicsExtractor graphics, int x, int y, EvolvingMachineBlockEntity machine) {
        boolean max = EFTierManager.nextClient(menu.kind(), machine.machineLevel()).isEmpty();
        // The track is 150 - 16 = 134 wide. The dark inner rectangle stops one pixel short on the
        // right and bottom, leaving a light edge there.
        int barW = INFO_W - 16;
        graphics.fill(x, y, x + barW, y + 5, 0xFF8B8B8B);
        graphics.fill(x, y, x + barW - 1, y + 4, 0xFF373737);

        int required = EFMachineTooltips.progressGoal(menu.kind(), machine.machineLevel());
        // The fill is capped at barW - 2 = 132 pixels and drawn in rows y + 1 to y + 4, inside the
        // border.
        int filled = EFMachineTooltips.progressFill(machine.cooks(), required, barW - 2);
        int fill = max ? 0xFFB8860B : 0xFF3D7EFF;
        graphics.fill(x + 1, y + 1, x + 1 + filled, y + 4, fill);
    }

    private static boolean inCooksBar(int x, int y, int mouseX, int mouseY) {
        int barW = INFO_W - 16;
        // The hover box matches the full 134x5 track.
        return mouseX >= x && mouseX < x + barW && mouseY >= y && mouseY < y + 5;
    }

    private void renderIo(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = ioPanelX();
        int y = ioPanelY();
        graphics.blit(RenderPipelines.GUI_TEXTURED, IO_PANEL, x, y, 0, 0,
                IO_W, IO_H, PANEL_TEX, PANEL_TEX);

        Component title = Component.translatable("oblavan.gui.io_config");
        graphics.text(font, title, x + (IO_W - font.width(title)) / 2, y + 5, TEXT, false);

        EvolvingMachineBlockEntity machine = machine();
        if (machine == null) {
            return;
        }
        // The hovered face is recomputed every frame rather than stored.
        Direction hovered = ioFaceAt(mouseX, mouseY);
        // The hovered cell is kept for its relative label. The role is looked up by its world
        // direction.
        IoFace hoveredCell = null;
        for (IoFace cell : ioFaces()) {
            boolean hover = cell.world == hovered;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    ioSprite(machine.io().get(cell.world), machine.energyModule(), hover),
                    cell.x, cell.y, FACE, FACE);
            if (hover) {
                hoveredCell = cell;
            }
        }
        // Both are null when the cursor is off every face.
        if (hovered != null && hoveredCell != null) {
            // The face relative to the machine, then its role.
            graphics.setTooltipForNextFrame(font,
                    List.of(
                            Component.translatable("oblavan.gui.io.rel." + hoveredCell.label),
                            ioRoleLabel(machine.io().get(hovered), machine.energyModule())),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Positions the screen and its buttons. While the recipe book is hidden, an open side panel
     * shifts the screen to make room for it.
     */
    private void applyLayout() {
        // The book-open offset applies only when the book is visible and the screen is at least
        // 379 wide. Below that the screen is centred as if the book were closed.
        boolean bookOpen = bookVisible && width >= 379;
        if (bookOpen) {
            // Vanilla's own offset for an open recipe book.
            leftPos = 177 + (width - imageWidth - 200) / 2;
        } else {
            leftPos = (width - imageWidth) / 2;
        }
        // The shift applies only while the book is hidden. With the book shown, an open info panel
        // leaves the screen where the book puts it.
        if (!bookVisible) {
            // One panel can be open at a time, so one shift suffices.
            if (ioOpen) {
                // A half-panel shift centres screen and panel together. It is 31 to the right for
                // the I/O panel, which sits on the left, and 75 to the left for the info panel.
                leftPos += IO_W / 2;
            } else if (infoOpen) {
                leftPos -= INFO_W / 2;
            }
        }

        if (ioButton != null) {
            ioButton.setPosition(ioButtonX(), buttonY());
        }
        if (infoButton != null) {
            infoButton.setPosition(infoButtonX(), buttonY());
        }
        if (upgradeButton != null) {
            upgradeButton.setPosition(upgradeButtonX(), buttonY());
        }

        // The module buttons show only where the config makes the module available; checked on
        // every layout pass.
        boolean generatorVisible = EFConfig.moduleAvailable(menu.kind(), EFEnergyModule.GENERATOR);
        boolean electricVisible = EFConfig.moduleAvailable(menu.kind(), EFEnergyModule.ELECTRIC);
        if (generatorButton != null) {
            generatorButton.visible = generatorVisible;
            generatorButton.setPosition(generatorButtonX(), buttonY());
        }
        if (electricButton != null) {
            electricButton.visible = electricVisible;
            // Packed to the left when the generator button is hidden.
            electricButton.setPosition(generatorVisible ? electricButtonX() : generatorButtonX(), buttonY());
        }

        // Keep vanilla's recipe-book button (the 20x18 image button) in place on the shifted screen.
        for (GuiEventListener child : children()) {
            // The recipe-book button is recognised only by being an ImageButton of exactly 20x18.
            // Any other widget of that size would be moved too.
            if (child instanceof ImageButton image && image.getWidth() == 20 && image.getHeight() == 18) {
                image.setPosition(leftPos + 20, (height / 2) - 49);
            }
        }
    }

    /**
     * Close the recipe book through vanilla's own toggle, so its state unwinds the way it would
     * had the player closed it.
     */
    private void hideRecipeBook() {
        // Pressing the toggle while the book is already hidden would open it instead.
        if (!bookVisible) {
            return;
        }
        for (GuiEventListener child : children()) {
            // The first 20x18 image button is pressed once and the loop stops, so the book toggles
            // exactly once.
            if (child instanceof ImageButton image && image.getWidth() == 20 && image.getHeight() == 18) {
                image.onPress(null);
                return;
            }
        }
    }

    private void rememberPanels() {
        rememberedIoOpen = ioOpen;
        rememberedInfoOpen = infoOpen;
    }

    @Override
    public void onClose() {
        rememberPanels();
        super.onClose();
    }

    private int buttonY() {
        return topPos - 20;
    }

    private int ioButtonX() {
        return leftPos + 6;
    }

    private int infoButtonX() {
        // The info and upgrade buttons sit 40 and 20 pixels in from the image's right edge.
        return leftPos + imageWidth - 20 * 2;
    }

    private int upgradeButtonX() {
        return leftPos + imageWidth - 20;
    }

    /** Packed against the I/O button, so the two modules read as one group. */
    private int generatorButtonX() {
        // Each module button is 18 further right, after the I/O button at leftPos + 6.
        return leftPos + 6 + 18;
    }

    private int electricButtonX() {
        return leftPos + 6 + 18 + 18;
    }

    private int infoPanelX() {
        return leftPos + imageWidth;
    }

    private int infoPanelY() {
        return topPos;
    }

    private int ioPanelX() {
        return leftPos - IO_W;
    }

    private int ioPanelY() {
        return topPos;
    }

    private boolean inExtraUi(double mouseX, double mouseY) {
        // The button strip above the image.
        if (mouseY >= buttonY() && mouseY < topPos
                && mouseX >= ioButtonX() && mouseX < upgradeButtonX() + 16) {
            return true;
        }
        if (ioOpen && inIoPanel(mouseX, mouseY)) {
            return true;
        }
        return infoOpen && inInfoPanel(mouseX, mouseY);
    }

    /**
     * The button strip and the open side panels, as screen areas outside the main image.
     */
    public List<Rect2i> guiExtraAreas() {
        List<Rect2i> areas = new ArrayList<>();
        // For an image width of 176 this is leftPos + 6 to leftPos + 172, so 166 wide. It is only
        // 16 tall, against the 20-row strip tested by inExtraUi.
        areas.add(new Rect2i(ioButtonX(), buttonY(), upgradeButtonX() + 16 - ioButtonX(), 16));
        if (infoOpen) {
            areas.add(new Rect2i(infoPanelX(), infoPanelY(), INFO_W, INFO_H));
        }
        if (ioOpen) {
            areas.add(new Rect2i(ioPanelX(), ioPanelY(), IO_W, IO_H));
        }
        return areas;
    }

    private boolean inIoPanel(double mouseX, double mouseY) {
        return mouseX >= ioPanelX() && mouseX < ioPanelX() + IO_W
                && mouseY >= ioPanelY() && mouseY < ioPanelY() + IO_H;
    }

    private boolean inInfoPanel(double mouseX, double mouseY) {
        return mouseX >= infoPanelX() && mouseX < infoPanelX() + INFO_W
                && mouseY >= infoPanelY() && mouseY < infoPanelY() + INFO_H;
    }

    /** The six faces in screen order. */
    private IoFace[] ioFaces() {
        Direction facing = facing();
        int x = ioPanelX();
        int y = ioPanelY();
        // step = 12 and grid = 32, so originX = x + (62 - 32) / 2 = x + 15. The bottom row ends at
        // y + 52, inside the 67-high panel.
        int step = FACE + FACE_GAP;
        // A 3x3 grid centred horizontally in the panel: left, front and right on the middle row,
        // top above and bottom below the front, back in the bottom-right corner.
        int grid = step * 2 + FACE;
        int originX = x + (IO_W - grid) / 2;
        int originY = y + 20;
        return new IoFace[] {
                new IoFace(originX + step, originY, Direction.UP, "top"),
                new IoFace(originX, originY + step, facing.getClockWise(), "left"),
                new IoFace(originX + step, originY + step, facing, "front"),
                new IoFace(originX + step * 2, originY + step, facing.getCounterClockWise(), "right"),
                new IoFace(originX + step, originY + step * 2, Direction.DOWN, "bottom"),
                new IoFace(originX + step * 2, originY + step * 2, facing.getOpposite(), "back")
        };
    }

    /**
     * The world-space face under the cursor, or null.
     */
    private Direction ioFaceAt(double mouseX, double mouseY) {
        for (IoFace cell : ioFaces()) {
            // Each cell's hit box is exactly its 8x8 sprite. The 4-pixel gaps belong to no face.
            if (mouseX >= cell.x && mouseX < cell.x + FACE && mouseY >= cell.y && mouseY < cell.y + FACE) {
                return cell.world;
            }
        }
        return null;
    }

    /**
     * A face's sprite for its role, with the highlighted form when hovered. An energy face shows an
     * output picture for the generator and an input picture otherwise.
     */
    private static Identifier ioSprite(EFIoRole role, EFEnergyModule module, boolean hover) {
        String name = ioSpriteKey(role, module);
        return EFConstants.id("widget/io_" + name + (hover ? "_highlighted" : ""));
    }

    /** The sprite name's suffix: every sprite except the two energy pictures is keyed by the role. */
    private static String ioSpriteKey(EFIoRole role, EFEnergyModule module) {
        if (role == EFIoRole.ENERGY) {
            // An energy face's picture follows the module: output for the generator, input for
            // anything else, including no module.
            return module == EFEnergyModule.GENERATOR ? "energy_output" : "energy_input";
        }
        return role.getSerializedName();
    }

    /** The machine's facing, for the I/O grid; north when it cannot be read. */
    private Direction facing() {
        // North is used before the level is available and for a block without a facing property.
        if (minecraft == null || minecraft.level == null) {
            return Direction.NORTH;
        }
        BlockState state = minecraft.level.getBlockState(menu.blockPos());
        return state.hasProperty(AbstractFurnaceBlock.FACING)
                ? state.getValue(AbstractFurnaceBlock.FACING) : Direction.NORTH;
    }

    /**
     * The client's copy of the block entity, for the info panel, the cooks bar and the I/O faces.
     */
    private EvolvingMachineBlockEntity machine() {
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        // This yields null when the block entity is absent or of another type. Callers then skip
        // the machine-dependent parts.
        return minecraft.level.getBlockEntity(menu.blockPos()) instanceof EvolvingMachineBlockEntity machine
                ? machine : null;
    }

    /** The upgrade button's sprite: max level, ready to upgrade, or neither. */
    private Identifier upgradeIcon() {
        if (isMaxLevel()) {
            return UPGRADE_MAX;
        }
        return canUpgrade() ? UPGRADE_READY : UPGRADE;
    }

    private boolean isMaxLevel() {
        return EFTierManager.nextClient(menu.kind(), menu.machineLevel()).isEmpty();
    }

    /** The upgrade button's tooltip. */
    private Component upgradeNarration() {
        if (isMaxLevel()) {
            return Component.translatable("oblavan.gui.max_level");
        }
        if (canUpgrade()) {
            return Component.translatable("oblavan.gui.upgrade_ready");
        }
        return Component.translatable("oblavan.gui.upgrade");
    }

    /** Client-side preview of the server's upgrade gate, reading only synced state. */
    private boolean canUpgrade() {
        return minecraft != null && minecraft.player != null
                && EFUpgradeHandler.canUpgradeClient(minecraft.player, menu.kind(),
                        menu.machineLevel(), menu.cooks());
    }

    /**
     * A plain click installs the module only on a machine without one. SHIFT-click swaps to the
     * clicked module, or removes it when it is the one installed.
     */
    private void tryInstall(EFEnergyModule module) {
        boolean shift = minecraft != null && minecraft.hasShiftDown();
        // Shift is passed on as the swap flag. Removal is sent as NONE with the flag set.
        if (menu.energyModule() == module) {
            // Already installed: plain click is a no-op, SHIFT takes it back out.
            if (shift) {
                ClientPacketDistributor.sendToServer(
                        new EFInstallModulePayload(menu.blockPos(), EFEnergyModule.NONE, true));
            }
            return;
        }
        // Installing over another module needs SHIFT; a plain click then sends nothing.
        if (menu.energyModule().installed() && !shift) {
            return;
        }
        ClientPacketDistributor.sendToServer(
                new EFInstallModulePayload(menu.blockPos(), module, shift));
    }

    private Identifier moduleIcon(EFEnergyModule module) {
        boolean ready = canInstall(module);
        if (module == EFEnergyModule.GENERATOR) {
            return ready ? GENERATOR_READY : GENERATOR;
        }
        return ready ? ELECTRIC_READY : ELECTRIC;
    }

    /** Client-side preview of the server's install gate. Only synced state - see {@link #canUpgrade}. */
    private boolean canInstall(EFEnergyModule module) {
        return minecraft != null && minecraft.player != null
                && EFUpgradeHandler.canInstallModuleClient(minecraft.player, menu.kind(),
                        menu.energyModule(), module);
    }

    /**
     * The module button's tooltip: for the installed module, its name and the removal hint;
     * otherwise the name, a swap hint if another module is installed, and the install cost.
     */
    private Component moduleNarration(EFEnergyModule module) {
        Component name = Component.translatable("oblavan.gui.module." + module.getSerializedName());
        if (menu.energyModule() == module) {
            // The lines are joined with newlines into one component.
            List<Component> installed = new ArrayList<>();
            installed.add(Component.translatable("oblavan.gui.module_installed", name));
            installed.add(Component.translatable("oblavan.gui.module_remove"));
            // The lines are joined into one component because Tooltip.create takes a single
            // component.
            Component joined = installed.getFirst();
            for (int i = 1; i < installed.size(); i++) {
                joined = joined.copy().append(Component.literal("\n")).append(installed.get(i));
            }
            return joined;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(name);
        if (menu.energyModule().installed()) {
            lines.add(Component.translatable("oblavan.gui.module_swap"));
        }
        EFUpgradeCost cost = EFTierManager.listClient(menu.kind()).moduleCost(module);
        lines.add(Component.translatable("oblavan.gui.xp_cost", cost.experienceLevels()));
        for (EFCostIngredient item : cost.items()) {
            lines.add(Component.literal("- " + item.count() + " ").append(costLabel(item)));
        }
        Component joined = lines.getFirst();
        for (int i = 1; i < lines.size(); i++) {
            joined = joined.copy().append(Component.literal("\n")).append(lines.get(i));
        }
        return joined;
    }

    /**
     * The name of a cost ingredient: the item's own name for a specific item, or the tag id
     * prefixed with '#'.
     */
    private static Component costLabel(EFCostIngredient cost) {
        if (cost.itemId().isPresent()) {
            // An item id missing from the registry falls back to air's description key.
            return Component.translatable(BuiltInRegistries.ITEM.get(cost.itemId().get())
                    .map(holder -> holder.value().getDescriptionId()).orElse("item.minecraft.air"));
        }
        // An ingredient with neither item nor tag reads "#tag".
        return Component.literal("#" + cost.tagId().map(Object::toString).orElse("tag"));
    }

    /**
     * The energy bar: the empty sprite, then the full sprite revealed bottom-up in proportion to the
     * stored energy.
     */
    private void blitEnergyBar(GuiGraphicsExtractor graphics, int x, int y, int stored, int capacity) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENERGY_EMPTY, x, y, ENERGY_W, ENERGY_H);
        if (stored <= 0 || capacity <= 0) {
            return;
        }
        // Any positive charge shows at least one pixel. For example, 10 stored of 10000 gives 10 *
        // 35 / 10000 = 0, which is raised to 1; 5000 of 10000 gives 17.
        int filled = Mth.clamp(stored * ENERGY_H / capacity, stored > 0 ? 1 : 0, ENERGY_H);
        // The full sprite is cut from its bottom edge. Its v offset and its screen y both move
        // down by the empty part, so the fill grows upwards.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ENERGY_FULL, ENERGY_W, ENERGY_H,
                0, ENERGY_H - filled, x, y + ENERGY_H - filled, ENERGY_W, filled);
    }

    /**
     * A slot covered by the installed module draws nothing while empty; an item in it still draws.
     */
    @Override
    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        if (slotCovered(slot) && slot.getItem().isEmpty()) {
            return;
        }
        // A covered slot that still holds an item is drawn normally, so the item is not hidden.
        super.extractSlot(graphics, slot, mouseX, mouseY);
    }

    /**
     * A covered, empty slot cannot be hovered either.
     */
    @Override
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Only 16x16 checks are slot hover tests. Those at the exact position of a covered empty
        // slot report no hover.
        if (width == 16 && height == 16 && coveredEmptySlotAt(x, y)) {
            return false;
        }
        return super.isHovering(x, y, width, height, mouseX, mouseY);
    }

    private boolean coveredEmptySlotAt(int x, int y) {
        // Only the three furnace slots can be covered.
        int count = Math.min(3, menu.slots.size());
        for (int i = 0; i < count; i++) {
            Slot slot = menu.slots.get(i);
            if (slotCovered(slot) && slot.getItem().isEmpty() && slot.x == x && slot.y == y) {
                return true;
            }
        }
        return false;
    }

    private boolean slotCovered(Slot slot) {
        // Slots past the furnace's own three are never covered.
        if (slot.index > 2) {
            return false;
        }
        return switch (menu.energyModule()) {
            case GENERATOR -> slot.index == 0 || slot.index == 2;
            case ELECTRIC -> slot.index == 1;
            case NONE -> false;
        };
    }

    /**
     * The electric bar takes the fuel slot's place; the generator's bar sits in the result slot's
     * column.
     */
    private int energyBarX() {
        return menu.energyModule() == EFEnergyModule.ELECTRIC
                ? leftPos + SLOT_FUEL_X - 1 : leftPos + SLOT_OUTPUT_X;
    }

    /**
     * The electric bar starts at the flame's row; the generator's bar sits below the input row.
     */
    private int energyBarY() {
        return menu.energyModule() == EFEnergyModule.ELECTRIC
                ? topPos + 36 : topPos + SLOT_INPUT_Y + 8;
    }

    private boolean inEnergyBar(int mouseX, int mouseY) {
        int x = energyBarX();
        int y = energyBarY();
        return mouseX >= x && mouseX < x + ENERGY_W && mouseY >= y && mouseY < y + ENERGY_H;
    }

    /**
     * Paint over the parts of the vanilla texture that the installed module replaces.
     */
    private void coverUnusedSlots(GuiGraphicsExtractor graphics) {
        switch (menu.energyModule()) {
            case GENERATOR -> {
                // The input slot and the result slot's frame.
                coverWithAdjacent(graphics, SLOT_FUEL_X - 1, SLOT_INPUT_Y - 1, 18, 18);
                // This region is 111..137 by 30..56, the larger frame around the result slot.
                coverWithAdjacent(graphics, SLOT_OUTPUT_X - 5, 30, 26, 26);
            }
            case ELECTRIC -> {
                // The flame and the fuel slot below it make room for the energy bar.
                coverWithAdjacent(graphics, SLOT_FUEL_X - 1, 36, ENERGY_W, ENERGY_H);
            }
            case NONE -> {}
        }
    }

    /**
     * Covers a region by stretching the texture's one-pixel column just left of it (or just right of
     * it at x 0) across its whole width, so no particular fill colour is assumed.
     */
    private void coverWithAdjacent(GuiGraphicsExtractor graphics, int localX, int localY, int width, int height) {
        // The source column is the one just left of the region, or the one just right of it when
        // the region starts at x 0. For example, the generator's input cover at x 55 copies column
        // 54.
        int srcU = localX > 0 ? localX - 1 : localX + width;
        int x = leftPos + localX;
        int y = topPos + localY;
        // A one-pixel-wide strip is blitted once per column of the region, each from the same
        // source column.
        for (int dx = 0; dx < width; dx++) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + dx, y, srcU, localY, 1, height,
                    PANEL_TEX, PANEL_TEX);
        }
    }

    /** The face's role label; an energy face is named by its direction for the installed module. */
    private static Component ioRoleLabel(EFIoRole role, EFEnergyModule module) {
        if (role == EFIoRole.ENERGY) {
            if (module == EFEnergyModule.GENERATOR) {
                return Component.translatable("oblavan.gui.io.role.energy_output");
            }
            if (module == EFEnergyModule.ELECTRIC) {
                return Component.translatable("oblavan.gui.io.role.energy_input");
            }
        }
        return Component.translatable("oblavan.gui.io.role." + role.getSerializedName());
    }

    /**
     * A face cell's screen position. {@code world} is the direction it covers, {@code label} the key
     * for naming it relative to the machine.
     */
    private record IoFace(int x, int y, Direction world, String label) {
    }
}
