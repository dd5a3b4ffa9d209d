// Stand-in for Forge 1.12.2 FakePlayerFactory: one fake player per profile.
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.WorldServer;

public class FakePlayerFactory {
    private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    private static final Map<GameProfile, FakePlayer> PLAYERS = new HashMap<GameProfile, FakePlayer>();

    public static FakePlayer getMinecraft(WorldServer world) { return get(world, MINECRAFT); }

    public static synchronized FakePlayer get(WorldServer world, GameProfile profile) {
        FakePlayer player = PLAYERS.get(profile);
        if (player == null) PLAYERS.put(profile, player = new FakePlayer(world, profile));
        player.field_70170_p = world;
        return player;
    }
}
