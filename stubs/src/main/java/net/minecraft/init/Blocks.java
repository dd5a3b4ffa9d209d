// Stand-in for Minecraft 1.12.2 Blocks: the vanilla blocks the mod names, registered on first use.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;

public class Blocks {
    /**
     * Plain Block objects stand in for Minecraft's subclasses such as BlockStone and BlockPane,
     * and each is named after its id, where Minecraft uses names such as oreIron.
     */
    public static final Block field_150350_a = reg("air", new BlockAir(), true);
    public static final Block field_150348_b = reg("stone", new Block(Material.field_151576_e), true);
    public static final Block field_150346_d = reg("dirt", new Block(Material.field_151578_c), true);
    public static final Block field_150347_e = reg("cobblestone", new Block(Material.field_151576_e), true);
    public static final Block field_150358_i = reg("flowing_water", new BlockLiquid(Material.field_151586_h), false);
    public static final Block field_150355_j = reg("water", new BlockLiquid(Material.field_151586_h), false);
    public static final Block field_150353_l = reg("lava", new BlockLiquid(Material.field_151587_i), false);
    public static final Block field_150366_p = reg("iron_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150339_S = reg("iron_block", new Block(Material.field_151573_f), true);
    public static final Block field_150411_aY = reg("iron_bars", new Block(Material.field_151573_f), true);
    public static final Block field_150486_ae = reg("chest", new BlockChest(), true);

    private static Block reg(String id, Block block, boolean item) {
        ResourceLocation name = new ResourceLocation(id);
        Block.field_149771_c.func_82595_a(name, block.setRegistryName(name).func_149663_c(name.func_110623_a()));
        if (item) Item.field_150901_e.func_82595_a(name, new ItemBlock(block).setRegistryName(name));
        return block;
    }
}
