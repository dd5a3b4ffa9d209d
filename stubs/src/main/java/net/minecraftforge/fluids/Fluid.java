// Stand-in for Forge 1.12.2 Fluid.
package net.minecraftforge.fluids;

import net.minecraft.util.ResourceLocation;

public class Fluid {
    protected final String fluidName;
    protected final ResourceLocation still, flowing;

    public Fluid(String name, ResourceLocation still, ResourceLocation flowing) {
        // Lowercases in the default locale; Forge uses Locale.ENGLISH.
        fluidName = name.toLowerCase();
        this.still = still;
        this.flowing = flowing;
    }

    public String getName() { return fluidName; }
    @Override public String toString() { return fluidName; }
}
