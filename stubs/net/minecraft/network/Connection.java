// Stand-in for Minecraft's Connection: the network link a packet came through (one JVM here, so nothing to hold).
package net.minecraft.network;

public final class Connection {
}
