// Stand-in host content: Forestry blocks and items, its crafting and carpenter recipes, and the mail registry with its two carriers.
package standin;

import forestry.api.mail.EnumAddressee;
import forestry.api.mail.PostManager;
import forestry.api.recipes.RecipeManagers;
import forestry.core.recipes.ShapedRecipeCustom;
import forestry.factory.recipes.CarpenterRecipe;
import forestry.mail.PostRegistry;
import forestry.mail.PostalCarrier;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

final class PackForestry {
    private static final String F = "forestry:";

    static void register() {
        for (String id : new String[] {"apiary", "worktable", "centrifuge", "carpenter", "fermenter", "still", "squeezer", "mailbox", "trade_station", "resources"})
            Host.block(F + id);
        for (String id : new String[] {"letters", "catalogue", "stamps", "carton"}) Host.item(F + id);
        for (String id : new String[] {"kit_pickaxe", "kit_shovel"}) Host.item(F + id, new Item().func_77625_d(1));
        for (String id : new String[] {"bronze_pickaxe", "bronze_shovel"}) Host.item(F + id, new Item().func_77625_d(1).func_77656_e(200));
        Host.item(F + "bee_combs");
        Host.ore("beeComb", Host.stack(F + "bee_combs"));
        Host.shaped(F + "apiary", Host.stack(F + "apiary"), "PPP", "PCP", "PPP", 'P', "plankWood", 'C', "beeComb");
        Host.shaped(F + "centrifuge", Host.stack(F + "centrifuge"), "IGI", "IBI", "IGI", 'I', "ingotCopper", 'G', "blockGlass", 'B', "gearCopper");
        // Forestry's own kits; the pack's scripts remove these crafting recipes.
        for (String tool : new String[] {"pickaxe", "shovel"}) Host.shapeless(F + "kit_" + tool, Host.stack(F + "kit_" + tool), Host.stack(F + "bronze_" + tool), Host.stack(F + "carton"));
        PostRegistry registry = new PostRegistry();
        for (EnumAddressee type : EnumAddressee.values()) registry.registerCarrier(new PostalCarrier(type));
        PostManager.postRegistry = registry;
    }

    private static void carpenter(ItemStack output, Object... grid) {
        RecipeManagers.carpenterManager.addRecipe(new CarpenterRecipe(10, new FluidStack(FluidRegistry.WATER, 250), ItemStack.field_190927_a, new ShapedRecipeCustom(output, grid)));
    }

    // Carpenter: the four-ingot gears (removed by GearPolicy), the kits (retired) and a kept carton.
    static void recipes() {
        for (String metal : new String[] {"Copper", "Tin", "Bronze"})
            carpenter(Host.stack(F + "gear_" + metal.toLowerCase()), " I ", "I I", " I ", 'I', "ingot" + metal);
        for (String tool : new String[] {"pickaxe", "shovel"}) carpenter(Host.stack(F + "kit_" + tool), Host.stack(F + "bronze_" + tool), Host.stack(F + "carton"));
        carpenter(Host.stack(F + "carton"), " P ", "P P", " P ", 'P', "plankWood");
    }
}
