// Stand-in for Minecraft 1.12.2 LootPool (with Forge's named entries).
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.LootConditionManager;

public class LootPool {
    private final List<LootEntry> field_186453_a;
    private final List<LootCondition> field_186454_b;
    private RandomValueRange field_186455_c;
    private RandomValueRange field_186456_d;
    private final String name;

    public LootPool(LootEntry[] entries, LootCondition[] conditions, RandomValueRange rolls, RandomValueRange bonusRolls, String name) {
        field_186453_a = new ArrayList<LootEntry>(Arrays.asList(entries));
        field_186454_b = new ArrayList<LootCondition>(Arrays.asList(conditions));
        field_186455_c = rolls;
        field_186456_d = bonusRolls;
        this.name = name;
    }

    public String getName() { return name; }

    public LootEntry getEntry(String name) {
        for (LootEntry e : field_186453_a) if (name.equals(e.getEntryName())) return e;
        return null;
    }

    public LootEntry removeEntry(String name) {
        LootEntry e = getEntry(name);
        if (e != null) field_186453_a.remove(e);
        return e;
    }

    /**
     * This stub has no frozen check, unlike Forge, which throws once the table has been loaded;
     * the duplicate-name check matches Forge.
     */
    public void addEntry(LootEntry entry) {
        if (getEntry(entry.getEntryName()) != null) throw new RuntimeException("Attempted to add a duplicate entry to pool: " + entry.getEntryName());
        field_186453_a.add(entry);
    }

    public void func_186449_b(Collection<ItemStack> stacks, Random rand, LootContext context) {
        if (!LootConditionManager.func_186638_a(field_186454_b.toArray(new LootCondition[0]), rand, context)) return;
        int rolls = field_186455_c.func_186511_a(rand) + (int) Math.floor(field_186456_d.func_186507_b(rand) * context.func_186491_f());
        for (int i = 0; i < rolls; i++) roll(stacks, rand, context);
    }

    private void roll(Collection<ItemStack> stacks, Random rand, LootContext context) {
        List<LootEntry> usable = new ArrayList<LootEntry>();
        int total = 0;
        for (LootEntry e : field_186453_a) {
            if (!LootConditionManager.func_186638_a(e.field_186366_e, rand, context)) continue;
            int w = e.func_186361_a(context.func_186491_f());
            if (w > 0) {
                usable.add(e);
                total += w;
            }
        }
        if (total == 0) return;
        int pick = rand.nextInt(total);
        for (LootEntry e : usable) {
            pick -= e.func_186361_a(context.func_186491_f());
            if (pick < 0) {
                e.func_186363_a(stacks, rand, context);
                return;
            }
        }
    }
}
