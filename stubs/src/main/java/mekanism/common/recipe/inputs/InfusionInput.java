// Stand-in for Mekanism's metallurgic infuser input: an infuse type, its amount and an item.
package mekanism.common.recipe.inputs;

import net.minecraft.item.ItemStack;
import standin.RecipeKey;

public class InfusionInput extends MachineInput {
    /**
     * A plain string here; Mekanism keeps the type and amount in an InfuseStorage.
     */
    public String infuseType;
    public int infuseAmount;
    public ItemStack inputStack;

    public InfusionInput(String infuseType, int infuseAmount, ItemStack inputStack) {
        this.infuseType = infuseType; this.infuseAmount = infuseAmount; this.inputStack = RecipeKey.copy(inputStack);
    }

    protected String key() { return infuseType + "+" + RecipeKey.of(inputStack); }
}
