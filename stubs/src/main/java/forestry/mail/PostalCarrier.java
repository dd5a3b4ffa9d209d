// Stand-in for Forestry's native carriers: player mail goes to the recipient's PO box, trader mail to an existing trade station.
package forestry.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import forestry.api.mail.EnumAddressee;
import forestry.api.mail.IMailAddress;
import forestry.api.mail.IPostOffice;
import forestry.api.mail.IPostalCarrier;
import forestry.api.mail.IPostalState;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class PostalCarrier implements IPostalCarrier {
    private final EnumAddressee type;

    public PostalCarrier(EnumAddressee type) {
        this.type = type;
    }

    @Override
    public EnumAddressee getType() {
        return type;
    }

    @Override
    public String getName() {
        return type.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public IPostalState deliverLetter(World world, IPostOffice office, IMailAddress recipient, ItemStack letterstack, boolean doDeliver) {
        Map<IMailAddress, List<ItemStack>> boxes = type == EnumAddressee.PLAYER ? PostRegistry.cachedPOBoxes : PostRegistry.cachedTradeStations;
        if (type == EnumAddressee.TRADER && !boxes.containsKey(recipient)) return EnumDeliveryState.NO_MAILBOX;
        if (!doDeliver) return EnumDeliveryState.OK;
        List<ItemStack> box = boxes.get(recipient);
        if (box == null) boxes.put(recipient, box = new ArrayList<ItemStack>());
        // Trader mail is only filed in the station's list here; Forestry's trade station instead
        // checks the letter against its trade offer and can refuse it.
        box.add(letterstack.func_77946_l());
        return EnumDeliveryState.OK;
    }
}
