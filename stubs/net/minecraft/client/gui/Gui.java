// Stand-in for Minecraft's in-game Gui: the HUD layer drawn under screens (no HUD elements are played here).
package net.minecraft.client.gui;

public class Gui {
    public void extractDeferredSubtitles() {
    }
}
