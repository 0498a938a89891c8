// Stand-in for REI's DisplayRegistry: takes the displays (recipe pages) shown under their categories.
package me.shedaniel.rei.api.client.registry.display;

import me.shedaniel.rei.api.common.display.Display;

public interface DisplayRegistry {
    void add(Display display);
}
