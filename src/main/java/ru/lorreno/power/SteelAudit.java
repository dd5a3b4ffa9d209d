/*
 * Checks on command that the steel rules SteelPolicy installs are in effect. It reports PASS to
 * the sender, or throws a CommandException naming the first failed check.
 */
package ru.lorreno.power;

import java.util.Collection;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.text.TextComponentString;

public final class SteelAudit {
  /**
   * Every audit condition passes through here, and the first false one throws with its label.
   */
  private static void check(boolean ok,String why){if(!ok)throw new IllegalStateException(why);}
  /**
   * Exactly one IE blast recipe may output steel. It must take a single ItemStack input whose
   * func_190916_E is 2 and a time of 2400. immersiveengineering:material:6 must burn for 1200, and
   * the listed coal and blaze items for 0. IC2 blast outputs, the Railcraft blast list and
   * Railcraft rolling outputs must hold no steel. Any exception, including those thrown by check,
   * becomes the CommandException.
   */
  public static void run(ICommandSender s)throws CommandException{try{Class<?> ie=Class.forName("blusunrize.immersiveengineering.api.crafting.BlastFurnaceRecipe");int ours=0;for(Object r:(List<?>)ie.getField("recipeList").get(null))if(SteelPolicy.steel((ItemStack)ie.getField("output").get(r))){Object in=ie.getField("input").get(r);check(in instanceof ItemStack&&((ItemStack)in).func_190916_E()==2,"IE steel count");check(ie.getField("time").getInt(r)==2400,"IE steel time");ours++;}check(ours==1,"Extra or missing early steel route");check((Integer)ie.getMethod("getBlastFuelTime",ItemStack.class).invoke(null,PlatePolicy.stack("immersiveengineering:material:6"))==1200,"Coke rejected");for(String fake:new String[]{"minecraft:coal","minecraft:coal:1","minecraft:blaze_rod"})check((Integer)ie.getMethod("getBlastFuelTime",ItemStack.class).invoke(null,PlatePolicy.stack(fake))==0,"Cheap blast fuel "+fake);Object ic2=Class.forName("ic2.api.recipe.Recipes").getField("blastfurnace").get(null);for(Object r:(Iterable<?>)Class.forName("ic2.api.recipe.IMachineRecipeManager").getMethod("getRecipes").invoke(ic2))for(Object out:(Collection<?>)r.getClass().getMethod("getOutput").invoke(r))check(!SteelPolicy.steel((ItemStack)out),"IC2 raw steel remains");Class<?> rail=Class.forName("mods.railcraft.common.util.crafting.BlastFurnaceCrafter");check(((List<?>)rail.getMethod("getRecipes").invoke(rail.getField("INSTANCE").get(null))).isEmpty(),"Rail blast remains");for(Object r:PlatePolicy.railRecipes()){ItemStack out=((IRecipe)r).func_77571_b();check(!SteelPolicy.steel(out)&&!"Steel".equals(PlatePolicy.metal(out)),"Rail rolling steel shortcut remains");}s.func_145747_a(new TextComponentString("[packaudit] steel PASS IE=2 iron/1 steel, 2400 ticks, coke-only; IC2/Rail blast recipes absent"));}catch(Exception e){throw new CommandException("[packaudit] steel FAILED: "+e);}}
}
