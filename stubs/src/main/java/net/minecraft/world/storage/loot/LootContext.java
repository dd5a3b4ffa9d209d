// Stand-in for Minecraft 1.12.2 LootContext.
package net.minecraft.world.storage.loot;

import net.minecraft.world.WorldServer;

public class LootContext {
    private final float luck;
    private final WorldServer world;

    public LootContext(float luck, WorldServer world) {
        this.luck = luck;
        this.world = world;
    }

    public float func_186491_f() { return luck; }
    public WorldServer getWorld() { return world; }

    public static class Builder {
        private final WorldServer world;
        private float luck;

        public Builder(WorldServer world) { this.world = world; }

        public Builder func_186469_a(float luck) { this.luck = luck; return this; }
        public LootContext func_186471_a() { return new LootContext(luck, world); }
    }
}
