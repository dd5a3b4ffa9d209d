// Stand-in for IC2's shapeless crafting recipe over IC2 recipe inputs.
package ic2.core.recipe;

import java.util.ArrayList;
import java.util.List;

import ic2.api.recipe.IRecipeInput;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class AdvShapelessRecipe extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    public final IRecipeInput[] input;
    private final ItemStack output;

    public AdvShapelessRecipe(ItemStack output, IRecipeInput... input) {
        this.output = output;
        this.input = input;
    }

    public boolean func_77569_a(InventoryCrafting grid, World world) {
        List<IRecipeInput> left = new ArrayList<IRecipeInput>();
        for (IRecipeInput in : input) left.add(in);
        for (int s = 0; s < grid.func_70302_i_(); s++) {
            ItemStack stack = grid.func_70301_a(s);
            if (stack.func_190926_b()) continue;
            IRecipeInput hit = null;
            for (IRecipeInput in : left) if (in.matches(stack) && stack.func_190916_E() >= in.getAmount()) { hit = in; break; }
            if (hit == null) return false;
            left.remove(hit);
        }
        return left.isEmpty();
    }

    public ItemStack func_77572_b(InventoryCrafting grid) { return output.func_77946_l(); }

    public ItemStack func_77571_b() { return output; }
}
