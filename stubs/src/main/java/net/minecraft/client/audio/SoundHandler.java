// Stand-in for Minecraft 1.12.2's SoundHandler: the stand-in client has no sound.
package net.minecraft.client.audio;

public class SoundHandler {
}
