// Stand-in host content: MrCrayfish Furniture's mail box and the pack's MineBay offers and appliance recipes.
package standin;

import com.mrcrayfish.furniture.api.RecipeAPI;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

final class PackFurniture {
    static void register() {
        Host.block("cfm:mail_box");
        ItemStack emeralds = new ItemStack(Items.field_151166_bC, 4);
        for (String id : new String[] {"minecraft:glass", "minecraft:chest", "minecraft:iron_bars"}) RecipeAPI.addMineBayItem(Host.stack(id), emeralds);
        RecipeAPI.addPrinterRecipe(new ItemStack(Items.field_151164_bB));
        RecipeAPI.addDishwasherRecipe(new ItemStack(Items.field_151046_w));
        RecipeAPI.addWashingMachineRecipe(new ItemStack(Items.field_151030_Z));
    }
}
