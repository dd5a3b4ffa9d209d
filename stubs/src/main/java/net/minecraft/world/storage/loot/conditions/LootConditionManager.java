// Stand-in for Minecraft 1.12.2 LootConditionManager (testing a condition list).
package net.minecraft.world.storage.loot.conditions;

import java.util.Random;

import net.minecraft.world.storage.loot.LootContext;

public class LootConditionManager {
    public static boolean func_186638_a(LootCondition[] conditions, Random rand, LootContext context) {
        if (conditions != null) for (LootCondition c : conditions) if (!c.func_186618_a(rand, context)) return false;
        return true;
    }
}
