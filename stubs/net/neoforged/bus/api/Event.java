// Stand-in for NeoForge's Event: the base of every bus event.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
