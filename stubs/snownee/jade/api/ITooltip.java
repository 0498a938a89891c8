// Stand-in for Jade's ITooltip: the rows of a tooltip, one element each.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(IElement element);

    void add(int index, IElement element);

    /** Removes the rows tagged with the id. */
    void remove(Identifier tag);
}
