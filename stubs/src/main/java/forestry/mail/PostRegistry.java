// Stand-in for Forestry's mail registry: carriers by recipient kind, addresses, letters and the saved mail boxes.
package forestry.mail;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import forestry.api.mail.EnumAddressee;
import forestry.api.mail.ILetter;
import forestry.api.mail.IMailAddress;
import forestry.api.mail.IPostRegistry;
import forestry.api.mail.IPostalCarrier;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/**
 * Letters go only into static in-memory lists that are never written to a world save; Forestry's
 * own registry keeps PO boxes and trade stations as saved world data.
 */
public class PostRegistry implements IPostRegistry {
    // Letters held for each player (PO boxes) and each trade station.
    public static Map<IMailAddress, List<ItemStack>> cachedPOBoxes = new LinkedHashMap<IMailAddress, List<ItemStack>>();
    public static Map<IMailAddress, List<ItemStack>> cachedTradeStations = new LinkedHashMap<IMailAddress, List<ItemStack>>();
    private final Map<EnumAddressee, IPostalCarrier> carriers = new LinkedHashMap<EnumAddressee, IPostalCarrier>();

    @Override
    public Map<EnumAddressee, IPostalCarrier> getRegisteredCarriers() {
        return carriers;
    }

    @Override
    public void registerCarrier(IPostalCarrier carrier) {
        carriers.put(carrier.getType(), carrier);
    }

    @Override
    public IMailAddress getMailAddress(GameProfile profile) {
        return new MailAddress(EnumAddressee.PLAYER, profile.getName());
    }

    @Override
    public IMailAddress getMailAddress(String traderName) {
        return new MailAddress(EnumAddressee.TRADER, traderName);
    }

    @Override
    public ILetter createLetter(IMailAddress sender, IMailAddress recipient) {
        return new Letter(sender, recipient);
    }

    @Override
    public ItemStack createLetterStack(ILetter letter) {
        ItemStack stack = new ItemStack(Item.field_150901_e.func_82594_a(new ResourceLocation("forestry", "letters")));
        stack.func_77982_d(((Letter) letter).writeToNBT(new NBTTagCompound()));
        return stack;
    }
}
