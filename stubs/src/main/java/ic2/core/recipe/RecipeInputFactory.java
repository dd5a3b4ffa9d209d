// Stand-in for IC2's recipe input factory: item (any NBT), exact item (NBT-exact) and ore-name inputs.
package ic2.core.recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.IRecipeInputFactory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class RecipeInputFactory implements IRecipeInputFactory {
    public IRecipeInput forStack(ItemStack stack, int amount) { return new Input(stack, null, amount, false); }

    public IRecipeInput forExactStack(ItemStack stack, int amount) { return new Input(stack, null, amount, true); }

    public IRecipeInput forOreDict(String name, int amount) { return new Input(null, name, amount, false); }

    private static final class Input implements IRecipeInput {
        private final ItemStack stack;
        private final String ore;
        private final int amount;
        private final boolean exact;

        Input(ItemStack stack, String ore, int amount, boolean exact) {
            this.stack = stack == null ? null : stack.func_77946_l();
            this.ore = ore;
            this.amount = amount;
            this.exact = exact;
        }

        public boolean matches(ItemStack other) {
            if (other == null || other.func_190926_b()) return false;
            for (ItemStack candidate : stack != null ? Collections.singletonList(stack) : OreDictionary.getOres(ore)) {
                if (!OreDictionary.itemMatches(candidate, other, false)) continue;
                if (!exact) return true;
                if (candidate.func_77960_j() == other.func_77960_j() && (candidate.func_77942_o()
                        ? candidate.func_77978_p().equals(other.func_77978_p()) : !other.func_77942_o())) return true;
            }
            return false;
        }

        public int getAmount() { return amount; }

        public List<ItemStack> getInputs() {
            List<ItemStack> result = new ArrayList<ItemStack>();
            for (ItemStack candidate : stack != null ? Collections.singletonList(stack) : OreDictionary.getOres(ore)) {
                ItemStack copy = candidate.func_77946_l();
                copy.func_190920_e(amount);
                result.add(copy);
            }
            return result;
        }
    }
}
