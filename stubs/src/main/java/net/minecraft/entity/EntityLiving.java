// Stand-in for Minecraft 1.12.2 EntityLiving: equipment slots and their drop chances.
package net.minecraft.entity;

import java.util.Arrays;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    private final NonNullList<ItemStack> field_184656_bv = NonNullList.func_191197_a(2, ItemStack.field_190927_a);
    private final NonNullList<ItemStack> field_184657_bw = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    protected float[] field_82174_bp = new float[2];
    protected float[] field_184655_bs = new float[4];

    public EntityLiving(World world) {
        super(world);
        Arrays.fill(field_82174_bp, 0.085F);
        Arrays.fill(field_184655_bs, 0.085F);
    }

    private NonNullList<ItemStack> list(EntityEquipmentSlot slot) { return slot.func_188453_a() == EntityEquipmentSlot.Type.HAND ? field_184656_bv : field_184657_bw; }
    @Override public ItemStack func_184582_a(EntityEquipmentSlot slot) { return list(slot).get(slot.func_188454_b()); }
    @Override public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) { list(slot).set(slot.func_188454_b(), stack); }

    public void func_184642_a(EntityEquipmentSlot slot, float chance) {
        (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND ? field_82174_bp : field_184655_bs)[slot.func_188454_b()] = chance;
    }
}
