/*
 * Gates crafting tables, Forestry worktables, furnaces and apiaries until the player has crafted
 * the matching station. Crafting events set boolean flags in a packStart compound kept under the
 * player's persisted data. While a flag is missing, right-click and break events on that kind of
 * block are cancelled with a translated message. The clone event copies the flags over to the new
 * player entity.
 */
package ru.lorreno.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public final class StartGuard {
  // Start stages live in the persisted player tag so they survive death
  private static NBTTagCompound stages(EntityPlayer p){NBTTagCompound d=p.getEntityData();if(!d.func_74764_b(EntityPlayer.PERSISTED_NBT_TAG))d.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG,new NBTTagCompound());NBTTagCompound persisted=d.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);if(!persisted.func_74764_b("packStart"))persisted.func_74782_a("packStart",new NBTTagCompound());return persisted.func_74775_l("packStart");}
  /**
   * Maps a block id to its stage flag name: both table blocks share "table", and the lit and unlit
   * furnace share "furnace". Any other id gives null and is never gated.
   */
  private static String station(String id){if(id.equals("minecraft:crafting_table")||id.equals("forestry:worktable"))return"table";if(id.equals("minecraft:furnace")||id.equals("minecraft:lit_furnace"))return"furnace";if(id.equals("forestry:apiary"))return"apiary";return null;}
  /**
   * Use is allowed when the block has no stage, when func_184812_l_ holds for the player, or when
   * the stage flag is set.
   */
  public static boolean canUse(EntityPlayer player,String block){String stage=station(block);return stage==null||player.func_184812_l_()||stages(player).func_74767_n(stage);}
  /**
   * Only a crafted crafting table, furnace or apiary sets a flag, so crafting a Forestry worktable
   * unlocks nothing.
   */
  public static void crafted(EntityPlayer p,String out){if(out.equals("minecraft:crafting_table"))stages(p).func_74757_a("table",true);if(out.equals("minecraft:furnace"))stages(p).func_74757_a("furnace",true);if(out.equals("forestry:apiary"))stages(p).func_74757_a("apiary",true);}
  @SubscribeEvent public void crafted(PlayerEvent.ItemCraftedEvent e){if(e.player.field_70170_p.field_72995_K||e.crafting.func_190926_b()||e.crafting.func_77973_b().getRegistryName()==null)return;crafted(e.player,e.crafting.func_77973_b().getRegistryName().toString());}
  /**
   * stages is called on the new player first so that its persisted compound exists before
   * packStart is replaced with the original's copy.
   */
  @SubscribeEvent public void clone(net.minecraftforge.event.entity.player.PlayerEvent.Clone e){NBTTagCompound copied=stages(e.getOriginal()).func_74737_b();stages(e.getEntityPlayer());e.getEntityPlayer().getEntityData().func_74775_l(EntityPlayer.PERSISTED_NBT_TAG).func_74782_a("packStart",copied);}
  private static void explain(EntityPlayer p){p.func_145747_a(new TextComponentTranslation("projectpower.start.craft"));}
  @SubscribeEvent public void use(PlayerInteractEvent.RightClickBlock e){if(!e.getWorld().field_72995_K&&!canUse(e.getEntityPlayer(),e.getWorld().func_180495_p(e.getPos()).func_177230_c().getRegistryName().toString())){e.setCanceled(true);explain(e.getEntityPlayer());}}
  /**
   * Breaking a gated block is refused in the same way as using it.
   */
  @SubscribeEvent public void breakStation(BlockEvent.BreakEvent e){if(!e.getWorld().field_72995_K&&!canUse(e.getPlayer(),e.getState().func_177230_c().getRegistryName().toString())){e.setCanceled(true);explain(e.getPlayer());}}
}
