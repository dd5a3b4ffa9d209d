// Stand-in host: a plain block whose metadata 0-15 is its state, optionally holding a tile entity per meta.
package standin;

import java.util.function.IntFunction;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class HostBlock extends Block {
    public static final PropertyInteger META = PropertyInteger.func_177719_a("meta", 0, 15);
    private final IntFunction<TileEntity> tiles;

    public HostBlock(Material material, IntFunction<TileEntity> tiles) {
        super(material);
        this.tiles = tiles;
    }

    public HostBlock() { this(Material.field_151576_e, null); }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, META); }
    @Override public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(META, meta & 15); }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(META); }
    @Override public boolean hasTileEntity(IBlockState state) { return tiles != null && tiles.apply(func_176201_c(state)) != null; }
    @Override public TileEntity createTileEntity(World world, IBlockState state) { return tiles == null ? null : tiles.apply(func_176201_c(state)); }
}
