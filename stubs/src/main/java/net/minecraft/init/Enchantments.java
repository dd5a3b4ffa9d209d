// Stand-in for Minecraft 1.12.2 Enchantments (the one the mod names).
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.util.ResourceLocation;

public class Enchantments {
    /**
     * A plain Enchantment, not Minecraft's EnchantmentDigging.
     */
    public static final Enchantment field_185305_q = reg("efficiency");

    private static Enchantment reg(String id) {
        Enchantment e = new Enchantment().setRegistryName(new ResourceLocation(id));
        Enchantment.field_185264_b.func_82595_a(e.getRegistryName(), e);
        return e;
    }
}
