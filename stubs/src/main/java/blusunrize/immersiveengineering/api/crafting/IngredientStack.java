// Stand-in for Immersive Engineering's sized recipe ingredient (an item stack or an ore name).
package blusunrize.immersiveengineering.api.crafting;

import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class IngredientStack {
    public ItemStack stack = ItemStack.field_190927_a;
    public String oreName;
    public int inputSize;

    public IngredientStack(ItemStack stack) {
        this.stack = stack;
        this.inputSize = stack.func_190916_E();
    }

    public IngredientStack(String oreName, int inputSize) {
        this.oreName = oreName;
        this.inputSize = inputSize;
    }

    // Recipe inputs arrive as an IngredientStack, an ItemStack (its count is the size) or an ore name.
    static IngredientStack of(Object input) {
        if (input instanceof IngredientStack) return (IngredientStack) input;
        if (input instanceof ItemStack) return new IngredientStack((ItemStack) input);
        if (input instanceof String) return new IngredientStack((String) input, 1);
        // Only these three input types are taken here, unlike Immersive Engineering, which also
        // turns an Item, a Block or a list of stacks into an ingredient.
        throw new IllegalArgumentException("Unsupported recipe input " + input);
    }

    public List<ItemStack> getStackList() {
        return oreName != null ? OreDictionary.getOres(oreName) : Collections.singletonList(stack);
    }

    public ItemStack getExampleStack() {
        List<ItemStack> stacks = getStackList();
        if (stacks.isEmpty() || stacks.get(0).func_190926_b()) return ItemStack.field_190927_a;
        ItemStack example = stacks.get(0).func_77946_l();
        example.func_190920_e(inputSize);
        return example;
    }

    public boolean matchesIgnoringSize(ItemStack input) {
        if (input == null || input.func_190926_b()) return false;
        for (ItemStack candidate : getStackList()) if (OreDictionary.itemMatches(candidate, input, false)) return true;
        return false;
    }
}
