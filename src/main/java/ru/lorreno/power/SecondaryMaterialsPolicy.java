/*
 * Rewrites Immersive Engineering crusher byproducts to canonical items. A JSON resource maps
 * ore-dictionary names to item ids. Each crusher recipe, reached by reflection, has its
 * secondaryOutput array and its getItemOutputs list scanned. Any stack carrying a mapped ore name
 * is swapped for PlatePolicy.stack of the mapped id, then setupJEI is called on that recipe, and
 * any failure aborts with IllegalStateException.
 */
package ru.lorreno.power;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class SecondaryMaterialsPolicy {
  public static void apply() {
    // A missing resource makes requireNonNull throw, which the catch below wraps, so loading stops
    // instead of running with no policy.
    try (Reader reader = new InputStreamReader(Objects.requireNonNull(SecondaryMaterialsPolicy.class.getResourceAsStream("/materials-policy.json")), "UTF-8")) {
      // Ore dictionary name -> canonical item id
      Map<String, String> policy=new Gson().fromJson(reader,new TypeToken<LinkedHashMap<String,String>>(){}.getType());
      Class<?> crusher=Class.forName("blusunrize.immersiveengineering.api.crafting.CrusherRecipe");
      Field secondary=crusher.getField("secondaryOutput");
      int changed=0;
      for(Object recipe:(List<?>)crusher.getField("recipeList").get(null)){
        ItemStack[] outputs=(ItemStack[])secondary.get(recipe);
        if(outputs==null)continue;
        for(int index=0;index<outputs.length;index++){
          ItemStack old=outputs[index];
          if(old==null||old.func_190926_b())continue;
          ItemStack replacement=null;
          for(int id:OreDictionary.getOreIDs(old)){
            String key=OreDictionary.getOreName(id);
            if(policy.containsKey(key)){
              ItemStack expected=PlatePolicy.stack(policy.get(key));
              // A stack whose ore names map to different items, for example one name mapped to
              // item A and another to item B, is ambiguous and aborts the load.
              if(replacement!=null&&!OreDictionary.itemMatches(replacement,expected,false))throw new IllegalStateException("Conflicting material forms "+old);
              replacement=expected;
            }
          }
          // Stacks that already match the target are left alone, so changed counts only real
          // swaps.
          if(replacement!=null&&!OreDictionary.itemMatches(old,replacement,false)){
            // The replacement takes the old stack's func_190916_E value and, when func_77942_o
            // holds, a func_74737_b copy of its compound, so only the item itself changes.
            replacement.func_190920_e(old.func_190916_E());
            if(old.func_77942_o())replacement.func_77982_d(old.func_77978_p().func_74737_b());
            outputs[index]=replacement;
            changed++;
          }
        }
        // This second pass has no conflict check, so with several mapped names the last match
        // wins, and its swaps are not added to changed.
        List<ItemStack> list=(List<ItemStack>)crusher.getMethod("getItemOutputs").invoke(recipe);
        for(int index=0;index<list.size();index++){
          ItemStack old=list.get(index);
          for(int id:OreDictionary.getOreIDs(old)){
            String key=OreDictionary.getOreName(id);
            if(policy.containsKey(key)){
              ItemStack next=PlatePolicy.stack(policy.get(key));
              if(!OreDictionary.itemMatches(old,next,false)){
                next.func_190920_e(old.func_190916_E());
                if(old.func_77942_o())next.func_77982_d(old.func_77978_p().func_74737_b());
                list.set(index,next);
              }
            }
          }
        }
        // Invoked for every recipe after both passes, whether edited or not.
        crusher.getMethod("setupJEI").invoke(recipe);
      }
      LogManager.getLogger("projectpower").info("Canonical IE secondary outputs="+changed+"; probabilities and amounts preserved");
    } catch(Exception error) { throw new IllegalStateException("Cannot normalize IE secondary materials",error); }
  }
}
