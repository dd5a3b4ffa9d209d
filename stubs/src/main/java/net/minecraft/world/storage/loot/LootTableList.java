// Stand-in for Minecraft 1.12.2 LootTableList: the registered table ids.
package net.minecraft.world.storage.loot;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class LootTableList {
    private static final Set<ResourceLocation> field_186389_al = new LinkedHashSet<ResourceLocation>();

    /**
     * A second registration of the same id is silently accepted here; Minecraft throws.
     */
    public static ResourceLocation func_186375_a(ResourceLocation id) {
        field_186389_al.add(id);
        return id;
    }

    public static Set<ResourceLocation> func_186374_a() { return Collections.unmodifiableSet(field_186389_al); }
}
