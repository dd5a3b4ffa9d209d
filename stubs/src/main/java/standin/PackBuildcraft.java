// Stand-in host content: BuildCraft engines, pump, laser, assembly table, pipes and oil.
package standin;

import buildcraft.core.tile.TileEngineRedstone_BC8;
import buildcraft.energy.tile.TileEngineIron_BC8;
import buildcraft.energy.tile.TileEngineStone_BC8;
import buildcraft.factory.tile.TilePump;
import buildcraft.silicon.tile.TileLaser;
import net.minecraft.block.material.Material;

final class PackBuildcraft {
    static void register() {
        // Engine metas: 0 redstone, 1 stirling, 2 combustion.
        Host.block("buildcraftcore:engine", new HostBlock(Material.field_151573_f, meta -> meta == 0 ? new TileEngineRedstone_BC8()
            : meta == 1 ? new TileEngineStone_BC8() : meta == 2 ? new TileEngineIron_BC8() : null));
        Host.block("buildcraftfactory:pump", new HostBlock(Material.field_151573_f, meta -> new TilePump()));
        Host.block("buildcraftsilicon:laser", new HostBlock(Material.field_151573_f, meta -> new TileLaser()));
        Host.block("buildcraftsilicon:assembly_table");
        for (String id : new String[] {"buildcrafttransport:pipe_stripes_item", "buildcrafttransport:pipe_wood_power",
                "buildcrafttransport:pipe_wood_item", "buildcrafttransport:pipe_cobble_item", "buildcraftcompat:pipe_item_propolis"})
            Host.item(id);
        Host.fluid("oil");
    }
}
