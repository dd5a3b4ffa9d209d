// Stand-in for Minecraft 1.12.2 Items: the vanilla items the mod names, registered on first use.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class Items {
    public static final Item field_190931_a = Item.func_150898_a(Blocks.field_150350_a);
    public static final Item field_151055_y = reg("stick", new Item());
    public static final Item field_151042_j = reg("iron_ingot", new Item());
    public static final Item field_151043_k = reg("gold_ingot", new Item());
    public static final Item field_151045_i = reg("diamond", new Item());
    public static final Item field_151166_bC = reg("emerald", new Item());
    public static final Item field_151044_h = reg("coal", new Item().func_77627_a(true));
    public static final Item field_151137_ax = reg("redstone", new Item());
    public static final Item field_151078_bh = reg("rotten_flesh", new Item());
    public static final Item field_151046_w = reg("diamond_pickaxe", new Item().func_77625_d(1).func_77656_e(1561));
    public static final Item field_151030_Z = reg("iron_chestplate", new Item().func_77625_d(1).func_77656_e(240));
    /**
     * No container item is set here, whereas Minecraft gives back an empty bucket when this is
     * used in crafting.
     */
    public static final Item field_151131_as = reg("water_bucket", new Item().func_77625_d(1));
    public static final Item field_151143_au = reg("minecart", new Item().func_77625_d(1));
    public static final Item field_151062_by = reg("experience_bottle", new Item());
    public static final Item field_151063_bx = reg("spawn_egg", new Item());
    public static final Item field_151134_bR = reg("enchanted_book", new Item().func_77625_d(1));
    public static final Item field_151164_bB = reg("written_book", new Item().func_77625_d(16));

    private static Item reg(String id, Item item) {
        ResourceLocation name = new ResourceLocation(id);
        // Plain Item objects replace Minecraft's ItemPickaxe, ItemArmor and similar classes.
        Item.field_150901_e.func_82595_a(name, item.setRegistryName(name).func_77655_b(name.func_110623_a()));
        return item;
    }
}
