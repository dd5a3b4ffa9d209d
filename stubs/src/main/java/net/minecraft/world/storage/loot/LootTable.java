// Stand-in for Minecraft 1.12.2 LootTable.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

public class LootTable {
    public static final LootTable field_186464_a = new LootTable(new LootPool[0]);
    private final List<LootPool> field_186466_c;

    public LootTable(LootPool[] pools) { field_186466_c = new ArrayList<LootPool>(Arrays.asList(pools)); }

    public List<ItemStack> func_186462_a(Random rand, LootContext context) {
        List<ItemStack> out = new ArrayList<ItemStack>();
        for (LootPool pool : field_186466_c) pool.func_186449_b(out, rand, context);
        return out;
    }

    public LootPool getPool(String name) {
        for (LootPool p : field_186466_c) if (name.equals(p.getName())) return p;
        return null;
    }

    /**
     * The pool is added without Forge's checks, which throw on a duplicate pool name or a frozen
     * table.
     */
    public void addPool(LootPool pool) { field_186466_c.add(pool); }
}
