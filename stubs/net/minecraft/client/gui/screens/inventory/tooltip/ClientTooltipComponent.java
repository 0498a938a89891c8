// Stand-in for Minecraft's ClientTooltipComponent: one line of a tooltip, ready to draw.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

public interface ClientTooltipComponent {
    String text();

    static ClientTooltipComponent create(FormattedCharSequence text) { return text::text; }
}
