// Stand-in for Minecraft 1.12.2 GameType.
package net.minecraft.world;

import net.minecraft.entity.player.PlayerCapabilities;

public enum GameType {
    NOT_SET, SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public void func_77147_a(PlayerCapabilities c) {
        c.field_75101_c = this == CREATIVE || this == SPECTATOR;
        c.field_75098_d = this == CREATIVE;
        c.field_75102_a = this == CREATIVE || this == SPECTATOR;
        c.field_75100_b = this == SPECTATOR || this == CREATIVE && c.field_75100_b;
        c.field_75099_e = this != ADVENTURE && this != SPECTATOR;
    }

}
