// Stand-in for Forestry's mail carrier API (one carrier per recipient kind).
package forestry.api.mail;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface IPostalCarrier {
    EnumAddressee getType();

    String getName();

    IPostalState deliverLetter(World world, IPostOffice office, IMailAddress recipient, ItemStack letterstack, boolean doDeliver);
}
