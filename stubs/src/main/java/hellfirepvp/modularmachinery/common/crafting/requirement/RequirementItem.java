// Stand-in for Modular Machinery's item requirement: a stack or an ore name with an amount.
package hellfirepvp.modularmachinery.common.crafting.requirement;

import hellfirepvp.modularmachinery.common.crafting.ComponentRequirement;
import hellfirepvp.modularmachinery.common.machine.IOType;
import net.minecraft.item.ItemStack;

public class RequirementItem extends ComponentRequirement {
    public ItemStack required = ItemStack.field_190927_a;
    public String oreDictName;
    public int oreDictItemAmount;
    public float chance = 1F;

    public RequirementItem(IOType type, ItemStack required) {
        super(type);
        this.required = required.func_77946_l();
    }

    public RequirementItem(IOType type, String oreDictName, int amount) {
        super(type);
        this.oreDictName = oreDictName; oreDictItemAmount = amount;
    }
}
