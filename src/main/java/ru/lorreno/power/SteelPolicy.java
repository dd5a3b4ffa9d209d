/*
 * Forces a single early steel route. steel() tests a stack's ore names, and apply() uses it to
 * strip steel outputs from the Immersive Engineering blast and arc furnaces, the IC2 blast
 * furnace, the Thermal smelter and Railcraft rolling recipes. apply() also empties the Railcraft
 * blast furnace, adds one IE blast recipe and limits IE blast fuel to fuelCoke. SteelAudit
 * re-checks these exact values, so the two classes must change together.
 */
package ru.lorreno.power;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class SteelPolicy {
  /**
   * Matches three exact ore names only, so a nugget or plate tagged with Steel does not count.
   * Null stacks and stacks for which func_190926_b is true are never steel.
   */
  public static boolean steel(ItemStack stack){if(stack==null||stack.func_190926_b())return false;for(int id:OreDictionary.getOreIDs(stack)){String key=OreDictionary.getOreName(id);if(Arrays.asList("ingotSteel","blockSteel","dustSteel").contains(key))return true;}return false;}
  /**
   * The added IE recipe's output must itself pass steel() for SteelAudit, which expects exactly
   * one steel-output blast recipe with a 2-count input and 2400 ticks. Clearing blastFuels before
   * adding fuelCoke at 1200 drops every other fuel. IC2 recipes are copied into a list before any
   * removeRecipe call, so removal never runs over the iterable being walked. ic2Removed counts
   * recipes, not the per-input removeRecipe calls. In the Thermal pass the Steel test is a
   * substring check, so any input ore name containing it keeps the recipe.
   */
  public static void apply(){try{Class<?> blast=Class.forName("blusunrize.immersiveengineering.api.crafting.BlastFurnaceRecipe");List<?> recipes=(List<?>)blast.getField("recipeList").get(null);Field output=blast.getField("output");recipes.removeIf(o->{try{return steel((ItemStack)output.get(o));}catch(IllegalAccessException e){throw new IllegalStateException(e);}});ItemStack iron=PlatePolicy.stack("minecraft:iron_ingot");iron.func_190920_e(2);blast.getMethod("addRecipe",ItemStack.class,Object.class,int.class,ItemStack.class).invoke(null,PlatePolicy.stack("mekanism:ingot:4"),iron,2400,PlatePolicy.stack("immersiveengineering:material:7"));((List<?>)blast.getField("blastFuels").get(null)).clear();blast.getMethod("addBlastFuel",Object.class,int.class).invoke(null,"fuelCoke",1200);Object ic2=Class.forName("ic2.api.recipe.Recipes").getField("blastfurnace").get(null);List<Object> old=new ArrayList<>();for(Object r:(Iterable<?>)Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("getRecipes").invoke(ic2))old.add(r);int ic2Removed=0;for(Object r:old){Collection<?> outs=(Collection<?>)r.getClass().getMethod("getOutput").invoke(r);if(outs.stream().anyMatch(o->steel((ItemStack)o))){Object input=r.getClass().getMethod("getInput").invoke(r);for(ItemStack item:(List<ItemStack>)Class.forName("ic2.api.recipe.IRecipeInput").getMethod("getInputs").invoke(input))ic2.getClass().getMethod("removeRecipe",ItemStack.class,Collection.class).invoke(ic2,item,outs);ic2Removed++;}}
    // Thermal smelter: drop steel recipes unless an input is already steel
    Class<?> smelter=Class.forName("cofh.thermalexpansion.util.managers.machine.SmelterManager");int thermalRemoved=0;for(Object r:(Object[])smelter.getMethod("getRecipeList").invoke(null)){ItemStack made=(ItemStack)r.getClass().getMethod("getPrimaryOutput").invoke(r);if(steel(made)){ItemStack primary=(ItemStack)r.getClass().getMethod("getPrimaryInput").invoke(r),secondary=(ItemStack)r.getClass().getMethod("getSecondaryInput").invoke(r);boolean existingSteel=false;for(ItemStack in:new ItemStack[]{primary,secondary})for(int id:OreDictionary.getOreIDs(in))if(OreDictionary.getOreName(id).contains("Steel"))existingSteel=true;if(!existingSteel){smelter.getMethod("removeRecipe",ItemStack.class,ItemStack.class).invoke(null,primary,secondary);thermalRemoved++;}}}
    // Arc furnace steel outputs are removed unless specialRecipeType is "Recycling". Railcraft
    // blast recipes are all cleared, and railBefore is logged as the removed count. Rolling
    // recipes are removed when the output is steel or PlatePolicy.metal reports Steel, the same
    // test the audit applies.
    Class<?> arc=Class.forName("blusunrize.immersiveengineering.api.crafting.ArcFurnaceRecipe");List<?> arcRecipes=(List<?>)arc.getField("recipeList").get(null);Field arcOut=arc.getField("output"),special=arc.getField("specialRecipeType");arcRecipes.removeIf(o->{try{return steel((ItemStack)arcOut.get(o))&&!"Recycling".equals(special.get(o));}catch(IllegalAccessException e){throw new IllegalStateException(e);}});Class<?> rail=Class.forName("mods.railcraft.common.util.crafting.BlastFurnaceCrafter");List<?> railRecipes=(List<?>)rail.getMethod("getRecipes").invoke(rail.getField("INSTANCE").get(null));int railBefore=railRecipes.size();railRecipes.clear();List<?> rolling=PlatePolicy.railRecipes();int beforeRolling=rolling.size();rolling.removeIf(o->steel(((IRecipe)o).func_77571_b())||"Steel".equals(PlatePolicy.metal(((IRecipe)o).func_77571_b())));LogManager.getLogger("projectpower").info("Steel policy: IE 2 iron/1 steel, 2400 ticks; coke only; IC2 removed="+ic2Removed+", Thermal raw steel removed="+thermalRemoved+", Railcraft removed="+railBefore+", rolling removed="+(beforeRolling-rolling.size()));}catch(ReflectiveOperationException|RuntimeException e){throw new IllegalStateException("Cannot enforce steel progression",e);}}
}
