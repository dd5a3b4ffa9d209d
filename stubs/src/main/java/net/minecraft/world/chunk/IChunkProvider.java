// Stand-in for Minecraft 1.12.2 IChunkProvider.
package net.minecraft.world.chunk;

public interface IChunkProvider {
}
