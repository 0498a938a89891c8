// Stand-in for Minecraft's AbstractContainerScreen: a menu's image, slots and title, centred on the screen.
package net.minecraft.client.gui.screens.inventory;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected final T menu;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() { return menu; }

    public int getGuiLeft() { return leftPos; }

    public int getGuiTop() { return topPos; }

    public int getXSize() { return imageWidth; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        Slot hovered = null;
        for (Slot slot : menu.slots) {
            extractSlot(graphics, slot, mouseX, mouseY);
            if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) hovered = slot;
        }
        // Minecraft also draws the inventory label and a hovered-slot highlight here; this stub
        // draws the title only.
        graphics.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040, false);
        if (hovered != null && hovered.hasItem()) {
            graphics.setTooltipForNextFrame(font, getTooltipFromItem(minecraft, hovered.getItem()), Optional.empty(), mouseX, mouseY);
        }
    }

    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        graphics.itemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop) {
        return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + imageWidth || mouseY >= guiTop + imageHeight;
    }

    /** Widgets first; a click left over inside the image belongs to the screen. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // No slot click reaches the menu in this stub, unlike Minecraft; the click is only
        // claimed.
        return super.mouseClicked(event, doubleClick) || !hasClickedOutside(event.x(), event.y(), leftPos, topPos);
    }

    protected void containerTick() {
    }

    @Override
    public void tick() { containerTick(); }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
