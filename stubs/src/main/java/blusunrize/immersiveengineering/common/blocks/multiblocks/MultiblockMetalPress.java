// Stand-in for Immersive Engineering's metal press multiblock: declared materials; formation is not rebuilt.
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.MultiblockHandler.IMultiblock;
import blusunrize.immersiveengineering.api.crafting.IngredientStack;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class MultiblockMetalPress implements IMultiblock {
    public static final MultiblockMetalPress instance = new MultiblockMetalPress();

    @Override
    public String getUniqueName() {
        return "IE:MetalPress";
    }

    /**
     * Always false here, unlike Immersive Engineering, which forms the press and returns true when
     * the blocks match.
     */
    public boolean createStructure(World world, BlockPos pos, EnumFacing side, EntityPlayer player) {
        return false;
    }

    public IngredientStack[] getTotalMaterials() {
        return new IngredientStack[] {part("minecraft:piston", 0, 1), part("immersiveengineering:metal_decoration0", 3, 1),
                new IngredientStack("scaffoldingSteel", 2), part("immersiveengineering:conveyor", 0, 2),
                part("immersiveengineering:metal_decoration0", 5, 1)};
    }

    private static IngredientStack part(String id, int meta, int count) {
        return new IngredientStack(new ItemStack(Item.field_150901_e.func_82594_a(new ResourceLocation(id)), count, meta));
    }
}
