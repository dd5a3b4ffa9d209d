// Stand-in for Forestry's post office API.
package forestry.api.mail;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface IPostOffice {
    IPostalState lodgeLetter(World world, ItemStack itemstack, boolean doLodge);
}
