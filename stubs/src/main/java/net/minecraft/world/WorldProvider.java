// Stand-in for Minecraft 1.12.2 WorldProvider (dimension id and height).
package net.minecraft.world;

public class WorldProvider {
    private final int dimension;

    public WorldProvider(int dimension) { this.dimension = dimension; }

    public int getDimension() { return dimension; }
    /**
     * Fixed at 256; Minecraft gives the Nether 128.
     */
    public int getActualHeight() { return 256; }
}
