// Stand-in for IC2's UU index: base UU values and the resolvers reading crafting, smelting and IC2 machine recipes.
package ic2.core.uu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.MachineRecipe;
import ic2.api.recipe.Recipes;
import ic2.core.recipe.AdvRecipe;
import ic2.core.recipe.AdvShapelessRecipe;
import ic2.core.recipe.BasicMachineRecipeManager;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * IC2's index also offers get and refresh; this stub only holds values and three resolvers, which
 * UuGraph reads once, on its first lookup.
 */
public class UuIndex {
    public static final UuIndex instance = new UuIndex();
    final Map<LeanStack, Double> values = new LinkedHashMap<LeanStack, Double>();
    final List<IRecipeResolver> resolvers = new ArrayList<IRecipeResolver>(Arrays.<IRecipeResolver>asList(
        UuIndex::crafting, UuIndex::smelting, UuIndex::machines));

    public void add(ItemStack stack, double value) { values.put(new LeanStack(stack), value); }

    private static List<LeanStack> cell(IRecipeInput input) {
        List<LeanStack> result = new ArrayList<LeanStack>();
        for (ItemStack stack : input.getInputs()) result.add(new LeanStack(stack));
        return result;
    }

    private static void add(List<IRecipeResolver.Transformation> out, List<List<LeanStack>> inputs, Collection<ItemStack> outputs) {
        List<LeanStack> made = new ArrayList<LeanStack>();
        for (ItemStack stack : outputs) if (!stack.func_190926_b()) made.add(new LeanStack(stack));
        if (!inputs.isEmpty() && !made.isEmpty()) out.add(new IRecipeResolver.Transformation(inputs, made));
    }

    private static List<IRecipeResolver.Transformation> crafting() {
        List<IRecipeResolver.Transformation> out = new ArrayList<IRecipeResolver.Transformation>();
        for (IRecipe recipe : ForgeRegistries.RECIPES) {
            List<List<LeanStack>> inputs = new ArrayList<List<LeanStack>>();
            IRecipeInput[] ic2 = recipe instanceof AdvRecipe ? ((AdvRecipe) recipe).input
                : recipe instanceof AdvShapelessRecipe ? ((AdvShapelessRecipe) recipe).input : null;
            if (ic2 != null) for (IRecipeInput input : ic2) inputs.add(cell(input));
            else for (Ingredient ingredient : recipe.func_192400_c()) {
                List<LeanStack> alternatives = new ArrayList<LeanStack>();
                for (ItemStack stack : ingredient.func_193365_a()) alternatives.add(new LeanStack(stack));
                if (!alternatives.isEmpty()) inputs.add(alternatives);
            }
            add(out, inputs, Collections.singletonList(recipe.func_77571_b()));
        }
        return out;
    }

    private static List<IRecipeResolver.Transformation> smelting() {
        List<IRecipeResolver.Transformation> out = new ArrayList<IRecipeResolver.Transformation>();
        for (Map.Entry<ItemStack, ItemStack> row : FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
            add(out, Collections.singletonList(Collections.singletonList(new LeanStack(row.getKey()))),
                Collections.singletonList(row.getValue()));
        return out;
    }

    private static List<IRecipeResolver.Transformation> machines() {
        List<IRecipeResolver.Transformation> out = new ArrayList<IRecipeResolver.Transformation>();
        try {
            for (Field field : Recipes.class.getFields()) {
                if (field.getType() != BasicMachineRecipeManager.class) continue;
                for (MachineRecipe<IRecipeInput, Collection<ItemStack>> recipe : ((BasicMachineRecipeManager) field.get(null)).getRecipes())
                    add(out, Collections.singletonList(cell(recipe.getInput())), recipe.getOutput());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
