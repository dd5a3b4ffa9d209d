// Stand-in for Minecraft 1.12.2 ItemBlock: the item of a block; using it places the block.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) { field_150939_a = block; }

    public Block func_179223_d() { return field_150939_a; }
    @Override public int func_77647_b(int damage) { return field_77787_bX ? damage : 0; }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float x, float y, float z) {
        ItemStack stack = player.func_184586_b(hand);
        // Only air counts as open here, whereas Minecraft steps to the side only when the clicked
        // block is not replaceable.
        if (!world.func_175623_d(pos)) pos = pos.func_177972_a(side);
        if (stack.func_190926_b() || !world.func_175623_d(pos)) return EnumActionResult.FAIL;
        IBlockState state = field_150939_a.func_180642_a(world, pos, side, x, y, z, func_77647_b(stack.func_77960_j()), player);
        if (!world.func_180501_a(pos, state, 11)) return EnumActionResult.FAIL;
        if (!player.func_184812_l_()) stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }
}
