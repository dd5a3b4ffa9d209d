/*
 * Starts one StandinServer for the whole class on a temporary root and the compiled classes, and
 * checks the mod's node blocks in one shared world. The tests check that nineteen nodes register
 * with their items and a single tile type, that placed nodes face the clicked side, and that
 * cables report which neighbours they link to. They also check that a click only sends the retired
 * message, that the node tile's tag survives a save and reload, and that the first world-gen load
 * turns apatite off and leaves filled chunks unchanged. Because the world is shared, each test
 * works at its own coordinates so they cannot disturb one another.
 */
package ru.lorreno.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

// The inert legacy power nodes in a world, and the apatite generator's first, default load.
public class PowerNodesTest {
    /**
     * As a class rule the folder exists before start() and is deleted only after stop(), so the
     * server root and the config file it writes last for every test.
     */
    @ClassRule public static final TemporaryFolder RUN = new TemporaryFolder();
    private static StandinServer server;
    private static WorldServer world;

    @BeforeClass public static void start() {
        // The second argument points the server at the compiled classes one folder above the
        // working directory, unlike ServerStartIT, which loads the packaged jar from a mods
        // folder.
        server = new StandinServer(RUN.getRoot(), new File("../classes"));
        server.start();
        world = server.world();
    }

    @AfterClass public static void stop() { server.stop(); }

    /**
     * Looks up a block under the projectpower namespace, used here to build a state by meta for a
     * position the test then overwrites.
     */
    private static Block block(String id) { return Block.field_149771_c.func_82594_a(new ResourceLocation("projectpower", id)); }

    /**
     * Scans the state's properties by name and returns the first match's value; a missing property
     * throws an AssertionError carrying its name, so a test fails with that name instead of
     * getting null.
     */
    private static Object prop(IBlockState state, String name) {
        for (IProperty<?> p : state.func_177227_a()) if (p.func_177701_a().equals(name)) return state.func_177229_b(p);
        throw new AssertionError(name);
    }

    // Places the node as a player does: the item used against the block below, on the given side.
    private static BlockPos place(FakePlayer player, String id, BlockPos against, EnumFacing side) {
        // The stack starts at two, so finding one left after the use shows the placement spent
        // exactly one item.
        ItemStack stack = new ItemStack(Item.field_150901_e.func_82594_a(new ResourceLocation("projectpower", id)), 2);
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
        // The use must report SUCCESS; the hit point is the middle of the clicked face.
        assertEquals(EnumActionResult.SUCCESS, stack.func_77973_b().func_180614_a(player, world, against, EnumHand.MAIN_HAND, side, 0.5F, 0.5F, 0.5F));
        assertEquals(1, stack.func_190916_E());
        // The neighbour of the clicked block on that side is where the node now stands, and
        // callers use it as the node's position.
        return against.func_177972_a(side);
    }

    /**
     * Every block in the projectpower namespace must have an item whose block is the same
     * instance; an item that is not an ItemBlock fails on the cast.
     */
    @Test public void nineteenNodesRegisterWithItemsAndOneTile() {
        List<String> ids = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.BLOCKS.getKeys()) {
            if (!key.func_110624_b().equals("projectpower")) continue;
            ids.add(key.func_110623_a());
            Item item = ForgeRegistries.ITEMS.getValue(key);
            assertSame(key.toString(), ForgeRegistries.BLOCKS.getValue(key), ((ItemBlock) item).func_179223_d());
        }
        // Five tiers times four kinds gives 20 names, less the one transformer_lv that must not
        // exist, so exactly 19.
        assertEquals(ids.toString(), 19, ids.size());
        for (String tier : new String[] {"lv", "mv", "hv", "ev", "iv"})
            for (String kind : new String[] {"cable_", "port_", "buffer_", "transformer_"})
                assertEquals(kind + tier, !(kind + tier).equals("transformer_lv"), ids.contains(kind + tier));
        assertTrue(TileEntity.field_190562_f.func_148741_d(new ResourceLocation("projectpower:power_node")));
    }

    @Test public void placedNodesFaceClickedSideCablesLinkAndClickAnswersRetired() {
        List<String> said = new ArrayList<>();
        // Records the translation key of each message sent to the player; a message of any other
        // type fails on the cast.
        FakePlayer player = new FakePlayer(world, new GameProfile(UUID.randomUUID(), "builder")) {
            @Override public void func_145747_a(ITextComponent m) { said.add(((TextComponentTranslation) m).func_150268_i()); }
        };
        // In survival, using the item takes one from the stack, which place() asserts.
        player.field_71134_c.func_73076_a(GameType.SURVIVAL);
        BlockPos floor = new BlockPos(50, 99, 50);
        // Gives place() a block to click against, so the cable lands at y 100.
        world.func_180501_a(floor, Blocks.field_150348_b.func_176223_P(), 3);
        BlockPos cable = place(player, "cable_lv", floor, EnumFacing.UP);
        assertEquals(EnumFacing.UP, prop(world.func_180495_p(cable), "facing"));
        // Around the cable: a cable east, a port west facing it, a port above facing away,
        // a buffer north on the same axis, a transformer south across the axis.
        place(player, "cable_mv", cable, EnumFacing.EAST);
        BlockPos port = place(player, "port_lv", cable, EnumFacing.WEST);
        // The port placed on the west side is reset to face east, toward the cable, so that it
        // links.
        world.func_180501_a(port, block("port_lv").func_176203_a(EnumFacing.EAST.func_176745_a()), 3);
        place(player, "port_hv", cable, EnumFacing.UP);
        place(player, "buffer_ev", cable, EnumFacing.NORTH);
        BlockPos transformer = place(player, "transformer_iv", cable, EnumFacing.SOUTH);
        // Turning the transformer to face east puts it across the north–south line, so the south
        // side must not link.
        world.func_180501_a(transformer, block("transformer_iv").func_176203_a(EnumFacing.EAST.func_176745_a()), 3);
        IBlockState links = world.func_180495_p(cable).func_185899_b(world, cable);
        StringBuilder linked = new StringBuilder();
        // The fixed side order makes the expected string deterministic, with each linked side
        // followed by one space. Down (the floor), up (the port facing away) and south (the
        // transformer) stay unlinked.
        for (String side : new String[] {"down", "up", "north", "south", "west", "east"}) if ((Boolean) prop(links, side)) linked.append(side).append(' ');
        assertEquals("north west east ", linked.toString());
        // A node that is not a cable keeps its stored state, links included.
        IBlockState node = world.func_180495_p(port);
        // A non-cable node must hand back the very same stored state instance, not a rebuilt one.
        assertSame(node, node.func_185899_b(world, port));
        // The click must be handled and answered with exactly one message, the retired key.
        assertTrue(node.func_177230_c().func_180639_a(world, port, node, player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F));
        assertEquals(1, said.size());
        assertEquals("projectpower.node.retired", said.get(0));
    }

    @Test public void nodeTileKeepsLegacyDataThroughSaveAndLoad() throws Exception {
        BlockPos pos = new BlockPos(60, 100, 60);
        // Setting the buffer block must create the tile registered as power_node, which the class
        // check confirms.
        world.func_180501_a(pos, block("buffer_hv").func_176223_P(), 3);
        TileEntity placed = world.func_175625_s(pos);
        assertSame(TileEntity.field_190562_f.func_82594_a(new ResourceLocation("projectpower:power_node")), placed.getClass());
        NBTTagCompound legacy = new NBTTagCompound();
        legacy.func_74778_a("id", "projectpower:power_node");
        // The tag carries position 1, 2, 3 so the check below can show that the world's position
        // replaces it while energy and owner pass through.
        legacy.func_74768_a("x", 1);
        legacy.func_74768_a("y", 2);
        legacy.func_74768_a("z", 3);
        legacy.func_74772_a("energy", 123456789L);
        legacy.func_74778_a("owner", "old-network");
        // A chunk load reads the saved tag into the tile; the world then moves it to its block.
        placed.func_145839_a(legacy);
        world.func_175690_a(pos, placed);
        NBTTagCompound saved = placed.func_189515_b(new NBTTagCompound());
        // A fresh instance reads the saved tag back, so a second write proves the round trip
        // reproduces the same values.
        TileEntity reloaded = placed.getClass().newInstance();
        reloaded.func_145839_a(saved);
        NBTTagCompound again = reloaded.func_189515_b(new NBTTagCompound());
        for (NBTTagCompound tag : new NBTTagCompound[] {saved, again}) {
            assertEquals(123456789L, tag.func_74763_f("energy"));
            assertEquals("old-network", tag.func_74779_i("owner"));
            assertEquals("projectpower:power_node", tag.func_74779_i("id"));
            // Sixty, not the tag's 1, shows that adding the tile to the world at pos overwrote the
            // position read from the legacy tag.
            assertEquals(60, tag.func_74762_e("x"));
        }
    }

    @Test public void apatiteFirstLoadWritesDefaultsAndGeneratesNothing() throws Exception {
        // The config file already exists because server start writes it; the three lines are its
        // first-load defaults.
        String config = new String(Files.readAllBytes(new File(RUN.getRoot(), "config/projectpower-worldgen.cfg").toPath()), StandardCharsets.UTF_8);
        for (String line : new String[] {"B:ApatiteDeposits=false", "I:ApatiteSize=60", "I:ApatiteChunkChance=5"}) assertTrue(config, config.contains(line));
        for (int cx = 4; cx < 8; cx++) {
            // A chunk's population area starts 8 blocks into the chunk, so chunk 4 is filled at x
            // 72 to 87 and z 8 to 23, and chunk 7 at x 120 to 135.
            for (int x = cx * 16 + 8; x < cx * 16 + 24; x++) for (int z = 8; z < 24; z++) for (int y = 48; y < 248; y++)
                world.func_180501_a(new BlockPos(x, y, z), Blocks.field_150348_b.func_176223_P(), 2);
            world.populate(cx, 0);
        }
        // x from 72 to 135 covers all four filled areas, so any block that population changes
        // anywhere in them fails the test.
        for (int x = 72; x < 136; x++) for (int z = 8; z < 24; z++) for (int y = 48; y < 248; y++)
            assertSame(Blocks.field_150348_b, world.func_180495_p(new BlockPos(x, y, z)).func_177230_c());
    }
}
