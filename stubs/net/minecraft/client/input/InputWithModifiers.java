// Stand-in for Minecraft's InputWithModifiers: a key or button press.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int input();
}
