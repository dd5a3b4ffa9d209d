// Stand-in for Minecraft 1.12.2 Item (with the Forge additions the pack uses).
package net.minecraft.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    static final Map<Block, Item> BLOCK_TO_ITEM = new IdentityHashMap<Block, Item>();
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<ResourceLocation, Item>() {
        @Override
        public void func_82595_a(ResourceLocation key, Item value) {
            super.func_82595_a(key, value);
            if (value instanceof ItemBlock) BLOCK_TO_ITEM.put(((ItemBlock) value).func_179223_d(), value);
        }
    };
    protected int field_77777_bU = 64;
    private int field_77699_b;
    protected boolean field_77787_bX;

    public static Item func_150898_a(Block block) {
        Item item = BLOCK_TO_ITEM.get(block);
        return item == null ? Items.field_190931_a : item;
    }

    public Item func_77625_d(int size) { field_77777_bU = size; return this; }
    public Item func_77656_e(int damage) { field_77699_b = damage; return this; }
    public Item func_77627_a(boolean subtypes) { field_77787_bX = subtypes; return this; }
    /**
     * The name is dropped here, whereas Minecraft keeps it with an item. prefix.
     */
    public Item func_77655_b(String name) { return this; }
    public boolean func_77614_k() { return field_77787_bX; }
    public int func_77639_j() { return field_77777_bU; }
    public int func_77612_l() { return field_77699_b; }
    /**
     * Minecraft also counts a subtyped item as damageable when its stack limit is 1.
     */
    public boolean func_77645_m() { return field_77699_b > 0 && !field_77787_bX; }
    public int func_77647_b(int damage) { return 0; }

    public int getItemStackLimit(ItemStack stack) { return func_77639_j(); }
    public int getMaxDamage(ItemStack stack) { return func_77612_l(); }
    /**
     * Always false here, whereas Minecraft reports whether a container item was set.
     */
    public boolean hasContainerItem(ItemStack stack) { return false; }
    public ItemStack getContainerItem(ItemStack stack) { return ItemStack.field_190927_a; }
    public boolean isDamageable() { return func_77645_m(); }

    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float x, float y, float z, EnumHand hand) {
        return EnumActionResult.PASS;
    }

    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float x, float y, float z) {
        return EnumActionResult.PASS;
    }

    @Override public String toString() { return getRegistryName() == null ? super.toString() : getRegistryName().toString(); }
}
