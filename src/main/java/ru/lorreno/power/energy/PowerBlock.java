/*
 * Provides one block type shared by cables, ports, buffers and transformers of every voltage tier,
 * told apart only by the kind and tier fields. Only the facing is saved as metadata. The six link
 * flags are recomputed from neighbouring blocks each time the actual state is asked for, and only
 * cables set them. Every kind carries a PowerTile, and a right-click only sends the player a chat
 * message.
 */
package ru.lorreno.power.energy;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import ru.lorreno.power.core.Voltage;

public final class PowerBlock extends Block {

    public enum Kind {
        CABLE,
        PORT,
        BUFFER,
        TRANSFORMER
    }

    public static final PropertyDirection FACING = PropertyDirection.func_177714_a("facing");
    /**
     * Ordered like the EnumFacing index (down, up, north, south, west, east), so LINKS[side index]
     * is the flag for that side.
     */
    public static final PropertyBool[] LINKS = {
            PropertyBool.func_177716_a("down"),
            PropertyBool.func_177716_a("up"),
            PropertyBool.func_177716_a("north"),
            PropertyBool.func_177716_a("south"),
            PropertyBool.func_177716_a("west"),
            PropertyBool.func_177716_a("east")
    };

    public final Kind kind;
    public final Voltage tier;

    public PowerBlock(String id, Kind kind, Voltage tier) {
        super(Material.field_151573_f);
        this.kind = kind;
        this.tier = tier;
        setRegistryName("projectpower", id);
        func_149663_c("projectpower." + id);
        func_149711_c(2.5F);
        func_149752_b(4.0F);
        // Facing starts as north, and placement replaces it with the clicked side.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, LINKS[0], LINKS[1], LINKS[2], LINKS[3], LINKS[4], LINKS[5]);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Other kinds return the state unchanged, so their link flags keep the default state's
        // values.
        if (kind != Kind.CABLE) {
            return state;
        }
        // Cables link to other cables, to ports facing them and to nodes aligned on the same axis
        for (EnumFacing side : EnumFacing.values()) {
            IBlockState other = world.func_180495_p(pos.func_177972_a(side));
            boolean connects = false;
            // Any other block leaves connects false. Example: with a port on the east side, the
            // cable links only if the port faces west, toward the cable. A buffer or transformer
            // on the east side links if it faces east or west, because only the axis is compared.
            if (other.func_177230_c() instanceof PowerBlock) {
                PowerBlock block = (PowerBlock) other.func_177230_c();
                EnumFacing face = other.func_177229_b(FACING);
                connects = block.kind == Kind.CABLE
                        || (block.kind == Kind.PORT ? face == side.func_176734_d() : face.func_176740_k() == side.func_176740_k());
            }
            // Each of the six sides is written on every call, so a neighbour that was removed
            // clears its flag the next time the state is read.
            state = state.func_177226_a(LINKS[side.func_176745_a()], connects);
        }
        return state;
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // meta % 6 keeps any value in range, so meta 7 maps to index 1 (up); links are not in
        // metadata and come back through getActualState.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_82600_a(meta % 6));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // The facing index 0 to 5 is the whole metadata, matching the decoding above.
        return state.func_177229_b(FACING).func_176745_a();
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing side, float x, float y, float z, int meta, EntityLivingBase placer) {
        // Facing is the side of the block that was clicked, so a node placed on top of another
        // block faces up.
        return func_176223_P().func_177226_a(FACING, side);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new PowerTile();
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        // Cables are neither opaque nor full cubes, so neighbouring faces still render around the
        // thin cable.
        return kind != Kind.CABLE;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return kind != Kind.CABLE;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // A cable's box is the centre half of the block, 0.25 to 0.75 on each axis, whatever its
        // links; other kinds use the full block.
        return kind == Kind.CABLE ? new AxisAlignedBB(0.25D, 0.25D, 0.25D, 0.75D, 0.75D, 0.75D) : field_185505_j;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
                                 EnumFacing side, float x, float y, float z) {
        // The client returns true with no message, so the message is sent once, from the server,
        // and the click counts as handled on both sides.
        if (world.field_72995_K) {
            return true;
        }
        player.func_145747_a(new TextComponentTranslation("projectpower.node.retired"));
        return true;
    }
}
