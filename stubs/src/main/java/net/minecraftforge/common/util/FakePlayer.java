// Stand-in for Forge 1.12.2 FakePlayer: a server player with no connection.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/**
 * Forge's fake player also makes damage, death and ticking do nothing; this one does not.
 */
public class FakePlayer extends EntityPlayerMP {
    public FakePlayer(WorldServer world, GameProfile profile) {
        super(world.func_73046_m(), world, profile, new PlayerInteractionManager(world));
    }

    @Override public void func_145747_a(ITextComponent message) { }
    @Override public boolean func_70003_b(int level, String command) { return false; }
}
