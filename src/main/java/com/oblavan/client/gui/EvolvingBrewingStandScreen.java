/*
 * Draws a brewing stand container using the vanilla background and sprites, with a row of buttons
 * above its top edge and two optional side panels. Layout is recomputed by applyLayout on init,
 * each tick and each frame; it shifts leftPos so the open panel fits, then moves the buttons. The
 * IO and info panels are never open together, and their state is copied into static fields so it
 * carries over to the next screen opened. Left-clicks on an IO cell send a configure payload and
 * the upgrade button sends an upgrade payload, both keyed by the menu's block position. Panel
 * contents come from the block entity at that position in the client level.
 */
package com.oblavan.client.gui;

import com.oblavan.EFConstants;
import com.oblavan.machine.EFMachineTooltips;
import com.oblavan.machine.EFUpgradeHandler;
import com.oblavan.machine.EvolvingBrewingStandBlockEntity;
import com.oblavan.machine.EvolvingBrewingStandMenu;
import com.oblavan.network.EFConfigureIoPayload;
import com.oblavan.network.EFUpgradeMachinePayload;
import com.oblavan.tier.EFIoRole;
import com.oblavan.tier.EFMachineKind;
import com.oblavan.tier.EFTierManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Vanilla brewing stand layout with the shared top-edge EF panel controls. */
public class EvolvingBrewingStandScreen extends AbstractContainerScreen<EvolvingBrewingStandMenu> {
	private static final Identifier TEXTURE =
		Identifier.withDefaultNamespace("textures/gui/container/brewing_stand.png");
	private static final Identifier FUEL_SPRITE =
		Identifier.withDefaultNamespace("container/brewing_stand/fuel_length");
	private static final Identifier BREW_PROGRESS =
		Identifier.withDefaultNamespace("container/brewing_stand/brew_progress");
	private static final Identifier BUBBLES =
		Identifier.withDefaultNamespace("container/brewing_stand/bubbles");
	/**
	 * Bubble heights cycled by brew time through index (brew / 2) % 7; for example brew 5 gives
	 * index 2, height 20, and brew 14 gives index 0, height 29.
	 */
	private static final int[] BUBBLE_LENGTHS = {29, 24, 20, 16, 11, 6, 0};

	private static final Identifier IO_PANEL = EFConstants.id("textures/gui/io_panel.png");
	private static final Identifier INFO_PANEL = EFConstants.id("textures/gui/info_panel.png");
	private static final Identifier IO = EFConstants.id("widget/io");
	private static final Identifier INFO = EFConstants.id("widget/info");
	private static final Identifier UPGRADE = EFConstants.id("widget/upgrade");
	private static final Identifier UPGRADE_READY = EFConstants.id("widget/upgrade_ready");
	private static final Identifier UPGRADE_MAX = EFConstants.id("widget/upgrade_max");

	/**
	 * Panel sizes in pixels; half of IO_W or INFO_W is what applyLayout shifts the container by.
	 */
	static final int IO_W = 62, IO_H = 67, INFO_W = 150, INFO_H = 116;
	/**
	 * Sheet size passed for every blit, including the vanilla background.
	 */
	private static final int PANEL_TEX = 256;
	/**
	 * Each IO cell is 8 px with a 4 px gap, so cells are 12 px apart and three span 32 px.
	 */
	private static final int FACE = 8, FACE_GAP = 4;
	private static final int TEXT = 0xFF404040;

	/**
	 * Static, so the open state is shared by every instance of this screen; written only by
	 * rememberPanels.
	 */
	private static boolean rememberedInfoOpen;
	private static boolean rememberedIoOpen;

	private boolean infoOpen = rememberedInfoOpen;
	private boolean ioOpen = rememberedIoOpen;
	private EFSpriteButton ioButton;
	private EFSpriteButton infoButton;
	private EFSpriteButton upgradeButton;

	/**
	 * If both remembered flags are set, the IO panel wins and info starts closed.
	 */
	public EvolvingBrewingStandScreen(EvolvingBrewingStandMenu menu, Inventory inventory,
		Component title) { super(menu, inventory, title); if (ioOpen) infoOpen = false; }

	@Override protected void init() {
		super.init(); applyLayout();
		// Opening one panel closes the other, then the state is saved and the layout reapplied so
		// the buttons move on the same click.
		ioButton = addRenderableWidget(new EFSpriteButton(ioButtonX(), buttonY(), () -> IO,
			b -> { ioOpen = !ioOpen; if (ioOpen) infoOpen = false; rememberPanels(); applyLayout(); }, Component.translatable("oblavan.gui.io")));
		infoButton = addRenderableWidget(new EFSpriteButton(infoButtonX(), buttonY(), () -> INFO,
			b -> { infoOpen = !infoOpen; if (infoOpen) ioOpen = false; rememberPanels(); applyLayout(); }, Component.translatable("oblavan.gui.info")));
		// The click handler checks isMaxLevel again before sending, and the payload carries only
		// the block position.
		upgradeButton = addRenderableWidget(new EFSpriteButton(upgradeButtonX(), buttonY(),
			this::upgradeIcon, this::isMaxLevel, true,
			b -> { if (!isMaxLevel()) ClientPacketDistributor.sendToServer(new EFUpgradeMachinePayload(menu.blockPos())); },
			Component.translatable("oblavan.gui.upgrade")));
	}

	@Override protected void containerTick() {
		super.containerTick(); applyLayout();
		// Rebuilt every tick because the level, cooks and player state behind the text can change
		// while the screen is open.
		if (upgradeButton != null) upgradeButton.setTooltip(Tooltip.create(upgradeNarration()));
	}

	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
		float partialTick) {
		// Layout is applied before super so slots and background use the current leftPos. Panels
		// are drawn after super so they sit on top.
		applyLayout(); super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		if (infoOpen) renderInfo(graphics, mouseX, mouseY);
		if (ioOpen) renderIo(graphics, mouseX, mouseY);
	}

	@Override public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
		float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, imageWidth,
			imageHeight, PANEL_TEX, PANEL_TEX);
		// Rounds 18 * fuel / 20 up, then clamps to 0..18; fuel 1 gives 1 px, fuel 10 gives 9 px,
		// fuel 20 gives 18 px.
		int fuel = Mth.clamp((18 * menu.fuel() + 20 - 1) / 20, 0, 18);
		if (fuel > 0) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FUEL_SPRITE, 18, 4, 0, 0,
			leftPos + 60, topPos + 44, fuel, 4);
		int brew = menu.brewTime();
		if (brew > 0) {
			// Height grows as brewTime counts down; brew 100 of total 400 gives 28 * 0.75 = 21 px.
			int height = (int) (28.0F * (1.0F - (float) brew / menu.brewTimeTotal()));
			if (height > 0) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BREW_PROGRESS,
				9, 28, 0, 0, leftPos + 97, topPos + 16, 9, height);
			int bubble = BUBBLE_LENGTHS[(brew / 2) % 7];
			// Bubbles are anchored at the bottom: both the source v and the target y move down by
			// 29 - bubble, so only the lower part shows.
			if (bubble > 0) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUBBLES, 12, 29,
				0, 29 - bubble, leftPos + 63, topPos + 14 + 29 - bubble, 12, bubble);
		}
	}

	/**
	 * A left-click on an IO cell is consumed after sending the payload. A click elsewhere on an
	 * open panel is consumed with no action, so it never reaches slots under it.
	 */
	@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mx = event.x(), my = event.y();
		if (event.button() == 0 && ioOpen) {
			var face = ioFaceAt(mx, my);
			if (face != null) {
				ClientPacketDistributor.sendToServer(new EFConfigureIoPayload(menu.blockPos(), face));
				return true;
			}
			if (inIoPanel(mx, my)) return true;
		}
		if (event.button() == 0 && infoOpen && inInfoPanel(mx, my)) return true;
		return super.mouseClicked(event, doubleClick);
	}

	/**
	 * Clicks on the button strip or an open panel count as inside the container even though they
	 * fall outside the background image.
	 */
	@Override protected boolean hasClickedOutside(double mx, double my, int guiLeft, int guiTop) {
		if (inExtraUi(mx, my)) return false;
		return super.hasClickedOutside(mx, my, guiLeft, guiTop);
	}

	private void renderInfo(GuiGraphicsExtractor g, int mx, int my) {
		int x = infoPanelX(), y = infoPanelY();
		g.blit(RenderPipelines.GUI_TEXTURED, INFO_PANEL, x, y, 0, 0, INFO_W, INFO_H, PANEL_TEX, PANEL_TEX);
		Component title = Component.translatable("oblavan.gui.info");
		g.text(font, title, x + (INFO_W - font.width(title)) / 2, y + 5, TEXT, false);

		List<Component> lines = new ArrayList<>();
		EvolvingBrewingStandBlockEntity machine = machine();
		if (machine != null) {
			EFMachineTooltips.append(lines, EFMachineKind.BREWING_STAND, machine.machineLevel(),
				machine.cooks(), minecraft.player);
		}
		// Lines start 18 px below the panel top and are 10 px apart.
		int ty = y + 18;
		for (Component line : lines) {
			// Lines styled gold are drawn in a darker orange and all others in the default grey.
			// The copy is restyled so its own colour does not override the chosen one.
			int color = line.getStyle().getColor() != null
				&& ChatFormatting.GOLD.getColor() != null
				&& line.getStyle().getColor().getValue() == ChatFormatting.GOLD.getColor()
				? 0xFFB36B00 : TEXT;
			g.text(font, line.copy().withStyle(s -> s.withColor(color)), x + 8, ty, color, false);
			ty += 10;
		}

		if (machine != null) {
			// The progress bar sits 16 px above the panel's bottom edge, 8 px in from the left.
			int barX = x + 8, barY = y + INFO_H - 16;
			blitBrewsBar(g, barX, barY, machine);
			if (inBrewsBar(barX, barY, mx, my)) {
				int goal = EFMachineTooltips.progressGoal(EFMachineKind.BREWING_STAND,
					machine.machineLevel());
				g.setTooltipForNextFrame(font, List.of(Component.translatable(
					"oblavan.gui.cooks_short", machine.cooks(), goal)), Optional.empty(), mx, my);
			}
		}
	}

	private void blitBrewsBar(GuiGraphicsExtractor g, int x, int y, EvolvingBrewingStandBlockEntity machine) {
		// At the final tier there is no next tier, so the bar fill turns gold instead of blue.
		boolean max = EFTierManager.nextClient(EFMachineKind.BREWING_STAND, machine.machineLevel()).isEmpty();
		int barW = INFO_W - 16;
		// A light 5 px strip with a darker strip one pixel narrower and shorter on top gives a
		// bevelled frame. The fill starts one pixel inside and is at most barW - 2 px wide.
		g.fill(x, y, x + barW, y + 5, 0xFF8B8B8B);
		g.fill(x, y, x + barW - 1, y + 4, 0xFF373737);
		int goal = EFMachineTooltips.progressGoal(EFMachineKind.BREWING_STAND, machine.machineLevel());
		int w = EFMachineTooltips.progressFill(machine.cooks(), goal, barW - 2);
		int fill = max ? 0xFFB8860B : 0xFF3D7EFF;
		g.fill(x + 1, y + 1, x + 1 + w, y + 4, fill);
	}

	/**
	 * Matches the outer frame of the bar: INFO_W - 16 = 134 px wide and 5 px tall.
	 */
	private static boolean inBrewsBar(int x, int y, int mx, int my) {
		return mx >= x && mx < x + INFO_W - 16 && my >= y && my < y + 5;
	}

	private void renderIo(GuiGraphicsExtractor g, int mx, int my) {
		int x = ioPanelX(), y = ioPanelY();
		g.blit(RenderPipelines.GUI_TEXTURED, IO_PANEL, x, y, 0, 0, IO_W, IO_H, PANEL_TEX, PANEL_TEX);
		Component title = Component.translatable("oblavan.gui.io_config");
		g.text(font, title, x + (IO_W - font.width(title)) / 2, y + 5, TEXT, false);
		EvolvingBrewingStandBlockEntity machine = machine();
		if (machine == null) return;
		// The hovered direction is compared with each cell's world direction, so at most one cell
		// is highlighted.
		var hovered = ioFaceAt(mx, my);
		IoFace hoveredCell = null;
		for (IoFace cell : ioFaces()) {
			boolean hover = cell.world == hovered;
			g.blitSprite(RenderPipelines.GUI_TEXTURED,
				ioSprite(machine.io().get(cell.world), hover), cell.x, cell.y, FACE, FACE);
			if (hover) hoveredCell = cell;
		}
		// The tooltip shows the cell's relative label and the role the machine currently holds for
		// that direction.
		if (hovered != null && hoveredCell != null) {
			g.setTooltipForNextFrame(font, List.of(
				Component.translatable("oblavan.gui.io.rel." + hoveredCell.label),
				Component.translatable("oblavan.gui.io.role."
					+ machine.io().get(hovered).getSerializedName())), Optional.empty(), mx, my);
		}
	}

	private void applyLayout() {
		// Centres the image, then moves right by half the IO width or left by half the info width.
		// With width 400 and imageWidth 176, leftPos is 112; with IO open it is 143 and the panel
		// starts at 81.
		leftPos = (width - imageWidth) / 2;
		if (ioOpen) leftPos += IO_W / 2;
		else if (infoOpen) leftPos -= INFO_W / 2;
		// Null checks are needed because init calls applyLayout before the buttons are created.
		if (ioButton != null) ioButton.setPosition(ioButtonX(), buttonY());
		if (infoButton != null) infoButton.setPosition(infoButtonX(), buttonY());
		if (upgradeButton != null) upgradeButton.setPosition(upgradeButtonX(), buttonY());
	}

	private void rememberPanels() { rememberedIoOpen = ioOpen; rememberedInfoOpen = infoOpen; }
	/**
	 * Saves the panel state on close as well as on each toggle.
	 */
	@Override public void onClose() { rememberPanels(); super.onClose(); }

	/**
	 * The buttons sit 20 px above the image; the strip checks below assume they are 16 px tall.
	 */
	private int buttonY() { return topPos - 20; }
	private int ioButtonX() { return leftPos + 6; }
	private int infoButtonX() { return leftPos + imageWidth - 40; }
	private int upgradeButtonX() { return leftPos + imageWidth - 20; }
	private int infoPanelX() { return leftPos + imageWidth; }
	private int infoPanelY() { return topPos; }
	private int ioPanelX() { return leftPos - IO_W; }
	private int ioPanelY() { return topPos; }

	private boolean inExtraUi(double mx, double my) {
		// The strip runs from the IO button's left edge to 16 px past the upgrade button's x.
		if (my >= buttonY() && my < topPos && mx >= ioButtonX() && mx < upgradeButtonX() + 16) return true;
		if (ioOpen && inIoPanel(mx, my)) return true;
		return infoOpen && inInfoPanel(mx, my);
	}

	/**
	 * Returns the screen rectangles this screen draws on outside its main image: the button strip
	 * always, plus whichever panel is open.
	 */
	public List<Rect2i> guiExtraAreas() {
		List<Rect2i> areas = new ArrayList<>();
		areas.add(new Rect2i(ioButtonX(), buttonY(), upgradeButtonX() + 16 - ioButtonX(), 16));
		if (infoOpen) areas.add(new Rect2i(infoPanelX(), infoPanelY(), INFO_W, INFO_H));
		if (ioOpen) areas.add(new Rect2i(ioPanelX(), ioPanelY(), IO_W, IO_H));
		return areas;
	}

	private boolean inIoPanel(double mx, double my) {
		return mx >= ioPanelX() && mx < ioPanelX() + IO_W && my >= ioPanelY()
			&& my < ioPanelY() + IO_H;
	}

	private boolean inInfoPanel(double mx, double my) {
		return mx >= infoPanelX() && mx < infoPanelX() + INFO_W && my >= infoPanelY()
			&& my < infoPanelY() + INFO_H;
	}

	private IoFace[] ioFaces() {
		// Facing is fixed to NORTH, so left maps to EAST, right to WEST and back to SOUTH.
		Direction facing = Direction.NORTH;
		// With step 12 and grid 32, the grid starts 15 px in from the panel's left edge and 20 px
		// below its top. Top, left, front, right and bottom form a cross, and back fills the
		// lower-right corner.
		int x = ioPanelX(), y = ioPanelY(), step = FACE + FACE_GAP, grid = step * 3 - FACE_GAP;
		int originX = x + (IO_W - grid) / 2, originY = y + 20;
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
	 * Returns null when no cell is under the pointer; it is used both for hover and for clicks.
	 */
	private Direction ioFaceAt(double mx, double my) {
		for (IoFace cell : ioFaces()) {
			if (mx >= cell.x && mx < cell.x + FACE && my >= cell.y && my < cell.y + FACE)
				return cell.world;
		}
		return null;
	}

	private static Identifier ioSprite(EFIoRole role, boolean hover) {
		// The ENERGY role uses the "fuel" sprite; every other role uses its serialized name, with
		// "_highlighted" added on hover.
		String name = role == EFIoRole.ENERGY ? "fuel" : role.getSerializedName();
		String path = "widget/io_" + name;
		return EFConstants.id(hover ? path + "_highlighted" : path);
	}

	private EvolvingBrewingStandBlockEntity machine() {
		// Returns null when there is no level or the block entity there is not a brewing stand;
		// callers then skip the machine-specific drawing.
		if (minecraft == null || minecraft.level == null) return null;
		return minecraft.level.getBlockEntity(menu.blockPos()) instanceof EvolvingBrewingStandBlockEntity machine
			? machine : null;
	}

	/**
	 * Three states: max level, enough progress to upgrade, or not yet ready.
	 */
	private Identifier upgradeIcon() {
		if (isMaxLevel()) return UPGRADE_MAX;
		return canUpgrade() ? UPGRADE_READY : UPGRADE;
	}

	/**
	 * Reads the level from the menu, while the info panel's bar reads it from the block entity.
	 */
	private boolean isMaxLevel() {
		return EFTierManager.nextClient(EFMachineKind.BREWING_STAND, menu.machineLevel()).isEmpty();
	}

	private Component upgradeNarration() {
		if (isMaxLevel()) return Component.translatable("oblavan.gui.max_level");
		return canUpgrade() ? Component.translatable("oblavan.gui.upgrade_ready")
			: Component.translatable("oblavan.gui.upgrade");
	}

	/**
	 * Client-side check built from the menu's level and cooks; false when there is no player.
	 */
	private boolean canUpgrade() {
		return minecraft != null && minecraft.player != null
			&& EFUpgradeHandler.canUpgradeClient(minecraft.player, EFMachineKind.BREWING_STAND,
				menu.machineLevel(), menu.cooks());
	}

	/**
	 * One IO cell: its screen position, the world direction it configures, and the suffix of its
	 * label key.
	 */
	private record IoFace(int x, int y, Direction world, String label) {}
}
