// Stand-in for Minecraft 1.12.2 BlockChest: a block holding a 27-slot chest tile.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;

/**
 * No FACING property or chest type here, unlike Minecraft's BlockChest.
 */
public class BlockChest extends Block {
    public BlockChest() { super(Material.field_151575_d); }

    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Override public TileEntity createTileEntity(World world, IBlockState state) { return new TileEntityChest(); }
}
