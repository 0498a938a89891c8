// Stand-in for Minecraft's SoundManager: records the sounds played, as there is no audio here.
package net.minecraft.client.resources.sounds;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }
}
