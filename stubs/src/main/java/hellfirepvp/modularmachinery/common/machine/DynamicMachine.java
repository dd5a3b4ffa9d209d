// Stand-in for Modular Machinery's machine definition: name, output modifiers and its recipes.
package hellfirepvp.modularmachinery.common.machine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hellfirepvp.modularmachinery.common.crafting.MachineRecipe;
import net.minecraft.util.ResourceLocation;

public class DynamicMachine {
    private final ResourceLocation name;
    private final Map<String, Object> modifiers = new LinkedHashMap<String, Object>();
    private final List<MachineRecipe> recipes = new ArrayList<MachineRecipe>();

    public DynamicMachine(String name) { this.name = new ResourceLocation("modularmachinery", name); }

    public ResourceLocation getRegistryName() { return name; }
    public Map<String, Object> getModifiers() { return modifiers; }
    public List<MachineRecipe> getAvailableRecipes() { return recipes; }
}
