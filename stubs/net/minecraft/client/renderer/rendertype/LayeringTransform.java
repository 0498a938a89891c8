// Stand-in for Minecraft's LayeringTransform: how a render type is offset against z-fighting.
package net.minecraft.client.renderer.rendertype;

public enum LayeringTransform { NO_LAYERING, VIEW_OFFSET_Z_LAYERING }
