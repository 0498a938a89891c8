// Stand-in for REI's EntryStack: one entry (here an item stack) that REI lists and draws, also as a category icon.
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.client.gui.Renderer;

public interface EntryStack<T> extends Renderer {
    T getValue();
}
