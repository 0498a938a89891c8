// Stand-in for JEI's IJeiUserInput: a key or mouse button press, either simulated (would it be handled?) or real.
package mezz.jei.api.gui.inputs;

import com.mojang.blaze3d.platform.InputConstants;

public interface IJeiUserInput {
    InputConstants.Key getKey();

    boolean isSimulate();
}
