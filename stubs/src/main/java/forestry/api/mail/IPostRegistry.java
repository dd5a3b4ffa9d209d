// Stand-in for Forestry's mail registry API.
package forestry.api.mail;

import com.mojang.authlib.GameProfile;

import java.util.Map;

import net.minecraft.item.ItemStack;

public interface IPostRegistry {
    Map<EnumAddressee, IPostalCarrier> getRegisteredCarriers();

    void registerCarrier(IPostalCarrier carrier);

    IMailAddress getMailAddress(GameProfile profile);

    IMailAddress getMailAddress(String traderName);

    ILetter createLetter(IMailAddress sender, IMailAddress recipient);

    ItemStack createLetterStack(ILetter letter);
}
