// Stand-in for Jade's JadeIds: the ids of Jade's own tooltip parts.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public final class JadeIds {
    /** The title row: the name of the object looked at. */
    public static final Identifier CORE_OBJECT_NAME = Identifier.fromNamespaceAndPath("jade", "object_name");

    private JadeIds() {}
}
