// Stand-in for Minecraft 1.12.2 LootTableManager: builds each registered table once, lets
// LootTableLoadEvent handlers change it, then caches it. Table contents come from the host's definitions.
package net.minecraft.world.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

public class LootTableManager {
    public static final Map<ResourceLocation, Supplier<LootTable>> DEFINITIONS = new HashMap<ResourceLocation, Supplier<LootTable>>();
    private final Map<ResourceLocation, LootTable> field_186527_c = new HashMap<ResourceLocation, LootTable>();

    public LootTableManager() { func_186522_a(); }

    public void func_186522_a() {
        field_186527_c.clear();
        for (ResourceLocation id : LootTableList.func_186374_a()) func_186521_a(id);
    }

    public LootTable func_186521_a(ResourceLocation id) {
        LootTable table = field_186527_c.get(id);
        if (table != null) return table;
        Supplier<LootTable> def = DEFINITIONS.get(id);
        table = def == null ? LootTable.field_186464_a : def.get();
        if (table != LootTable.field_186464_a) {
            LootTableLoadEvent event = new LootTableLoadEvent(id, table);
            // The table is not frozen afterwards, unlike Forge, so later changes to its pools
            // still succeed.
            table = MinecraftForge.EVENT_BUS.post(event) ? LootTable.field_186464_a : event.getTable();
        }
        field_186527_c.put(id, table);
        return table;
    }
}
