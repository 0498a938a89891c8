// Stand-in for REI's CategoryIdentifier: the namespaced id of a display category, typed by its display.
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.resources.Identifier;

public record CategoryIdentifier<T extends Display>(Identifier identifier) {
    public static <T extends Display> CategoryIdentifier<T> of(String namespace, String path) {
        return new CategoryIdentifier<>(Identifier.fromNamespaceAndPath(namespace, path));
    }

    @Override
    public String toString() { return identifier.toString(); }
}
