// Stand-in for Jade's IJadeProvider: a provider's id and its priority (lower runs first).
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public interface IJadeProvider {
    Identifier getUid();

    default int getDefaultPriority() { return 0; }
}
