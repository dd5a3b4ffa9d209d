// Stand-in for MrCrayfish Furniture's recipe API: MineBay offers and the printer, dishwasher and washing machine inputs.
package com.mrcrayfish.furniture.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class RecipeAPI {
    private static final List<RecipeData> mineBay = new ArrayList<RecipeData>();
    private static final List<RecipeData> printer = new ArrayList<RecipeData>();
    private static final List<RecipeData> dishwasher = new ArrayList<RecipeData>();
    private static final List<RecipeData> washingMachine = new ArrayList<RecipeData>();

    /**
     * The price is ignored here, whereas the mod's MineBay offers keep their price.
     */
    public static void addMineBayItem(ItemStack item, ItemStack price) {
        mineBay.add(new RecipeData(item));
    }

    public static void addPrinterRecipe(ItemStack input) {
        printer.add(new RecipeData(input));
    }

    public static void addDishwasherRecipe(ItemStack input) {
        dishwasher.add(new RecipeData(input));
    }

    public static void addWashingMachineRecipe(ItemStack input) {
        washingMachine.add(new RecipeData(input));
    }

    public static Object[] getMineBayItems() {
        return mineBay.toArray();
    }

    public static RecipeData getPrinterRecipeFromInput(ItemStack input) {
        return find(printer, input);
    }

    public static RecipeData getDishwasherRecipeFromInput(ItemStack input) {
        return find(dishwasher, input);
    }

    public static RecipeData getWashingMachineRecipeFromInput(ItemStack input) {
        return find(washingMachine, input);
    }

    // Appliances match by item; damage and NBT do not matter.
    private static RecipeData find(List<RecipeData> recipes, ItemStack input) {
        if (input.func_190926_b()) return null;
        for (RecipeData recipe : recipes) if (recipe.getInput().func_77973_b() == input.func_77973_b()) return recipe;
        return null;
    }
}
