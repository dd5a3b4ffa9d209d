// Stand-in for Forge 1.12.2 FluidRegistry.
package net.minecraftforge.fluids;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class FluidRegistry {
    private static final Map<String, Fluid> FLUIDS = new LinkedHashMap<String, Fluid>();
    public static final Fluid WATER = vanilla("water");
    /**
     * Both are plain fluids here; in Forge, lava also gets its own luminosity, density, viscosity
     * and temperature.
     */
    public static final Fluid LAVA = vanilla("lava");

    private static Fluid vanilla(String name) {
        Fluid f = new Fluid(name, new ResourceLocation("blocks/" + name + "_still"), new ResourceLocation("blocks/" + name + "_flow"));
        registerFluid(f);
        return f;
    }

    public static boolean registerFluid(Fluid fluid) {
        if (FLUIDS.containsKey(fluid.getName())) return false;
        FLUIDS.put(fluid.getName(), fluid);
        return true;
    }

    public static Fluid getFluid(String name) { return FLUIDS.get(name); }
    public static boolean isFluidRegistered(String name) { return FLUIDS.containsKey(name); }

    public static FluidStack getFluidStack(String name, int amount) {
        Fluid f = FLUIDS.get(name);
        return f == null ? null : new FluidStack(f, amount);
    }
}
