// Stand-in for Modular Machinery's machine recipe: name, duration and requirements.
package hellfirepvp.modularmachinery.common.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class MachineRecipe {
    private final ResourceLocation name;
    private final int ticks;
    private final List<ComponentRequirement> requirements = new ArrayList<ComponentRequirement>();

    public MachineRecipe(String name, int ticks) {
        this.name = new ResourceLocation("modularmachinery", name); this.ticks = ticks;
    }

    public ResourceLocation getRegistryName() { return name; }
    public int getRecipeTotalTickTime() { return ticks; }
    public List<ComponentRequirement> getCraftingRequirements() { return requirements; }
}
