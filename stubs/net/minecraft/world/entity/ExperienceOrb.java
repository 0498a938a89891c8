// Stand-in for Minecraft's ExperienceOrb: experience dropped into the world (collected on the level).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class ExperienceOrb {
    private ExperienceOrb() {}

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        // Only counted here; Minecraft spawns orbs in the world.
        if (amount > 0) level.droppedExperience += amount;
    }
}
