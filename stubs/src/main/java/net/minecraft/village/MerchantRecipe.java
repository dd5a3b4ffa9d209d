// Stand-in for Minecraft 1.12.2 MerchantRecipe.
package net.minecraft.village;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class MerchantRecipe {
    private ItemStack field_77403_a;
    private ItemStack field_77401_b;
    private ItemStack field_77402_c;
    private int field_77400_d;
    private int field_82786_e;
    private boolean field_180323_f;

    public MerchantRecipe(ItemStack buy, ItemStack buyB, ItemStack sell, int uses, int maxUses) {
        field_77403_a = buy;
        field_77401_b = buyB;
        field_77402_c = sell;
        field_77400_d = uses;
        field_82786_e = maxUses;
        field_180323_f = true;
    }

    public MerchantRecipe(ItemStack buy, ItemStack buyB, ItemStack sell) { this(buy, buyB, sell, 0, 7); }
    public MerchantRecipe(ItemStack buy, ItemStack sell) { this(buy, ItemStack.field_190927_a, sell); }

    public ItemStack func_77394_a() { return field_77403_a; }
    public ItemStack func_77396_b() { return field_77401_b; }
    public ItemStack func_77397_d() { return field_77402_c; }

    public NBTTagCompound func_77395_g() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("buy", field_77403_a.func_77955_b(new NBTTagCompound()));
        tag.func_74782_a("sell", field_77402_c.func_77955_b(new NBTTagCompound()));
        if (!field_77401_b.func_190926_b()) tag.func_74782_a("buyB", field_77401_b.func_77955_b(new NBTTagCompound()));
        tag.func_74768_a("uses", field_77400_d);
        tag.func_74768_a("maxUses", field_82786_e);
        tag.func_74757_a("rewardExp", field_180323_f);
        return tag;
    }
}
