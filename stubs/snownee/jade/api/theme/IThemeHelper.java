// Stand-in for Jade's IThemeHelper: styles text by the tooltip theme; the stand-in's theme leaves it as it is.
package snownee.jade.api.theme;

import net.minecraft.network.chat.Component;

public interface IThemeHelper {
    Component title(Component title);

    static IThemeHelper get() { return Component::copy; }
}
