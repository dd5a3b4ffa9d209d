// Stand-in for Minecraft 1.12.2 ICommandSender.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    boolean func_70003_b(int level, String command);
    World func_130014_f_();

    default void func_145747_a(ITextComponent message) { }
}
