// Stand-in for Minecraft 1.12.2 World: blocks, tile entities and entities held in maps, 256 blocks high.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.WorldInfo;

public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final WorldProvider field_73011_w;
    protected WorldInfo field_72986_A;
    protected final ISaveHandler field_73019_z;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<TileEntity> field_147482_g = new ArrayList<TileEntity>();
    public final List<TileEntity> field_175730_i = new ArrayList<TileEntity>();
    private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
    private final Map<BlockPos, TileEntity> tiles = new HashMap<BlockPos, TileEntity>();

    protected World(ISaveHandler save, WorldInfo info, WorldProvider provider, boolean client) {
        field_73019_z = save;
        field_72986_A = info;
        field_73011_w = provider;
        field_72995_K = client;
    }

    public WorldInfo func_72912_H() { return field_72986_A; }
    public ISaveHandler func_72860_G() { return field_73019_z; }
    public MinecraftServer func_73046_m() { return null; }
    public long func_72905_C() { return field_72986_A.func_76063_b(); }
    public int func_72940_L() { return field_73011_w.getActualHeight(); }
    private boolean outside(BlockPos p) { return p.func_177956_o() < 0 || p.func_177956_o() >= 256; }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState s = blocks.get(pos);
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    @Override public boolean func_175623_d(BlockPos pos) { return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a; }
    public boolean func_175698_g(BlockPos pos) { return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); }

    /**
     * Flags are ignored here, so no neighbour or client updates follow, and the old block's break
     * hook and the new block's added hook are never called as they are in Minecraft.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (outside(pos)) return false;
        IBlockState old = func_180495_p(pos);
        if (old == state) return false;
        Block block = state.func_177230_c();
        if (old.func_177230_c() != block || !block.hasTileEntity(state)) func_175713_t(pos);
        if (block == Blocks.field_150350_a) blocks.remove(pos);
        else blocks.put(pos, state);
        if (block.hasTileEntity(state) && tiles.get(pos) == null) {
            TileEntity te = block.createTileEntity(this, state);
            if (te != null) func_175690_a(pos, te);
        }
        return true;
    }

    @Override public TileEntity func_175625_s(BlockPos pos) { return tiles.get(pos); }

    public void func_175690_a(BlockPos pos, TileEntity te) {
        if (te == null || outside(pos)) return;
        func_175713_t(pos);
        te.func_145834_a(this);
        te.func_174878_a(pos);
        te.func_145829_t();
        tiles.put(pos, te);
        field_147482_g.add(te);
        if (te instanceof ITickable) field_175730_i.add(te);
        te.onLoad();
    }

    public void func_175713_t(BlockPos pos) {
        TileEntity te = tiles.remove(pos);
        if (te == null) return;
        te.func_145843_s();
        field_147482_g.remove(te);
        field_175730_i.remove(te);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> out = new ArrayList<T>();
        for (Entity e : field_72996_f) if (type.isInstance(e) && !e.field_70128_L && e.func_174813_aQ().func_72326_a(box)) out.add((T) e);
        return out;
    }

    /**
     * Ticks only tickable tile entities; Minecraft's update also ticks the world's entities and
     * drops invalid tile entities from its lists.
     */
    public void func_72939_s() {
        for (TileEntity te : new ArrayList<TileEntity>(field_175730_i))
            if (!te.func_145837_r() && te.func_145830_o()) ((ITickable) te).func_73660_a();
    }

    /**
     * returnLast is ignored and a miss always gives null; Minecraft can return the last block
     * passed, and it stops after about 200 steps, not 1000.
     */
    public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLast) {
        double[] s = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
        double[] d = {end.field_72450_a - s[0], end.field_72448_b - s[1], end.field_72449_c - s[2]};
        int[] cell = new int[3], step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(s[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[i]);
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? cell[i] + 1 - s[i] : s[i] - cell[i]) * tDelta[i];
        }
        for (int n = 0; n < 1000; n++) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            IBlockState state = func_180495_p(pos);
            Block block = state.func_177230_c();
            if ((!ignoreNoBox || block.func_180646_a(state, this, pos) != null) && block.func_176209_a(state, stopOnLiquid)) {
                AxisAlignedBB box = block.func_185496_a(state, this, pos).func_186670_a(pos);
                double t = box.clip(start, end);
                if (t >= 0) {
                    Vec3d hit = new Vec3d(s[0] + d[0] * t, s[1] + d[1] * t, s[2] + d[2] * t);
                    return new RayTraceResult(hit, side(box, hit), pos);
                }
            }
            int a = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            if (tMax[a] > 1) return null;
            cell[a] += step[a];
            tMax[a] += tDelta[a];
        }
        return null;
    }

    private static EnumFacing side(AxisAlignedBB b, Vec3d h) {
        double[] dist = {h.field_72448_b - b.field_72338_b, b.field_72337_e - h.field_72448_b, h.field_72449_c - b.field_72339_c,
                b.field_72334_f - h.field_72449_c, h.field_72450_a - b.field_72340_a, b.field_72336_d - h.field_72450_a};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(dist[i]) < Math.abs(dist[best])) best = i;
        return EnumFacing.values()[best];
    }
}
