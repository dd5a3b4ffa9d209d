// Stand-in for Railcraft's recipe builder API (naming part).
package mods.railcraft.api.crafting;

import net.minecraft.util.ResourceLocation;

public interface IRecipeBuilder<B extends IRecipeBuilder<B>> {
    B name(ResourceLocation name);
}
