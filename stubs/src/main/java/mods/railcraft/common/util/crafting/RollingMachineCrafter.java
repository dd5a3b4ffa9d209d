// Stand-in for Railcraft's rolling machine recipe list and its recipe builder.
package mods.railcraft.common.util.crafting;

import java.util.ArrayList;
import java.util.List;

import mods.railcraft.api.crafting.IRollingMachineCrafter;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.oredict.ShapelessOreRecipe;

public final class RollingMachineCrafter implements IRollingMachineCrafter {
    public static final RollingMachineCrafter INSTANCE = new RollingMachineCrafter();
    private final List<IRecipe> recipes = new ArrayList<IRecipe>();

    @Override
    public List<IRecipe> getRecipes() {
        return recipes;
    }

    @Override
    public IRollingMachineRecipeBuilder newRecipe(ItemStack output) {
        return new Builder(output);
    }

    private final class Builder implements IRollingMachineRecipeBuilder {
        private final ItemStack output;
        private ResourceLocation name;

        Builder(ItemStack output) {
            this.output = output;
        }

        @Override
        public IRollingMachineRecipeBuilder name(ResourceLocation name) {
            this.name = name;
            return this;
        }

        // Ingredients are item stacks or ore names, as in a shapeless ore recipe.
        @Override
        public void shapeless(Object... ingredients) {
            if (name == null) throw new IllegalStateException("Rolling machine recipe needs a name");
            IRecipe recipe = new ShapelessOreRecipe(name, output, ingredients);
            recipe.setRegistryName(name);
            recipes.add(recipe);
        }
    }
}
