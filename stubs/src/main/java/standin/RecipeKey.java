// Stand-in host helper: keys of the other mods' recipe maps (item id and meta, fluid name).
package standin;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class RecipeKey {
    public static String of(ItemStack stack) {
        return stack == null || stack.func_190926_b() ? "" : stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j();
    }

    public static String of(FluidStack fluid) {
        return fluid == null ? "" : fluid.getFluid().getName();
    }

    public static ItemStack copy(ItemStack stack) {
        return stack == null ? ItemStack.field_190927_a : stack.func_77946_l();
    }
}
