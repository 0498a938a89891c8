// Stand-in for Minecraft's Abilities: the player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: builds for free. */
    public boolean instabuild;
}
