// Stand-in for Minecraft 1.12.2 PlayerCapabilities.
package net.minecraft.entity.player;

import net.minecraft.nbt.NBTTagCompound;

public class PlayerCapabilities {
    public boolean field_75102_a, field_75100_b, field_75101_c, field_75098_d, field_75099_e = true;
    private float field_75096_f = 0.05F, field_75097_g = 0.1F;

    public void func_75091_a(NBTTagCompound tag) {
        NBTTagCompound a = new NBTTagCompound();
        a.func_74757_a("invulnerable", field_75102_a);
        a.func_74757_a("flying", field_75100_b);
        a.func_74757_a("mayfly", field_75101_c);
        a.func_74757_a("instabuild", field_75098_d);
        a.func_74757_a("mayBuild", field_75099_e);
        a.func_74776_a("flySpeed", field_75096_f);
        a.func_74776_a("walkSpeed", field_75097_g);
        tag.func_74782_a("abilities", a);
    }

    public void func_75095_b(NBTTagCompound tag) {
        if (!tag.func_150297_b("abilities", 10)) return;
        NBTTagCompound a = tag.func_74775_l("abilities");
        field_75102_a = a.func_74767_n("invulnerable");
        field_75100_b = a.func_74767_n("flying");
        field_75101_c = a.func_74767_n("mayfly");
        field_75098_d = a.func_74767_n("instabuild");
        if (a.func_150297_b("flySpeed", 99)) field_75096_f = a.func_74760_g("flySpeed");
        // walkSpeed has its own key check here, whereas Minecraft reads it only when flySpeed is
        // present.
        if (a.func_150297_b("walkSpeed", 99)) field_75097_g = a.func_74760_g("walkSpeed");
        if (a.func_150297_b("mayBuild", 1)) field_75099_e = a.func_74767_n("mayBuild");
    }
}
