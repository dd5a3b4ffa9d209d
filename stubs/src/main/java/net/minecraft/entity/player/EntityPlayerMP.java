// Stand-in for Minecraft 1.12.2 EntityPlayerMP.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public final PlayerInteractionManager field_71134_c;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractionManager manager) {
        super(world, profile);
        field_71133_b = server;
        field_71134_c = manager;
        // Minecraft's constructor also moves the player to the world spawn.
        manager.field_73090_b = this;
    }

    @Override public boolean func_184812_l_() { return field_71134_c.func_73081_b() == GameType.CREATIVE; }
}
