// Stand-in for REI's ExclusionZones: takes, per screen class, what gives the areas REI's overlay must keep clear.
package me.shedaniel.rei.api.client.registry.screen;

public interface ExclusionZones {
    <T> void register(Class<? extends T> screenClass, ExclusionZonesProvider<? extends T> provider);
}
