// Stand-in for Minecraft 1.12.2 LootEntryItem.
package net.minecraft.world.storage.loot;

import java.util.Collection;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.LootConditionManager;
import net.minecraft.world.storage.loot.functions.LootFunction;

public class LootEntryItem extends LootEntry {
    protected final Item field_186368_a;
    protected final LootFunction[] field_186369_b;

    public LootEntryItem(Item item, int weight, int quality, LootFunction[] functions, LootCondition[] conditions, String entryName) {
        super(weight, quality, conditions, entryName);
        field_186368_a = item;
        field_186369_b = functions;
    }

    @Override
    public void func_186363_a(Collection<ItemStack> stacks, Random rand, LootContext context) {
        ItemStack stack = new ItemStack(field_186368_a);
        for (LootFunction f : field_186369_b)
            if (LootConditionManager.func_186638_a(f.func_186554_a(), rand, context)) stack = f.func_186553_a(stack, rand, context);
        if (stack.func_190926_b()) return;
        int max = stack.func_77973_b().getItemStackLimit(stack);
        for (int left = stack.func_190916_E(); left > 0; left -= max) {
            ItemStack part = stack.func_77946_l();
            part.func_190920_e(Math.min(left, max));
            stacks.add(part);
        }
    }
}
