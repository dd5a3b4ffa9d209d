// Stand-in for Minecraft 1.12.2 PlayerInteractionManager (the player's game type).
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.GameType;
import net.minecraft.world.World;

public class PlayerInteractionManager {
    public World field_73092_a;
    public EntityPlayerMP field_73090_b;
    private GameType field_73091_c = GameType.NOT_SET;

    public PlayerInteractionManager(World world) { field_73092_a = world; }

    public GameType func_73081_b() { return field_73091_c; }

    public void func_73076_a(GameType type) {
        field_73091_c = type;
        // Abilities are set but never sent to the player, unlike Minecraft.
        type.func_77147_a(field_73090_b.field_71075_bZ);
    }
}
