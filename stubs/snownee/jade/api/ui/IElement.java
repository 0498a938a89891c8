// Stand-in for Jade's IElement: one part of a tooltip row, with an optional tag id and its text.
package snownee.jade.api.ui;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public interface IElement {
    IElement tag(Identifier tag);

    @Nullable Identifier getTag();

    String getMessage();
}
