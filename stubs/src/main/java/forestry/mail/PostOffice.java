// Stand-in for Forestry's post office: hands a mailable letter to the carrier of its recipient's kind and collects the stamps.
package forestry.mail;

import forestry.api.mail.IPostOffice;
import forestry.api.mail.IPostalCarrier;
import forestry.api.mail.IPostalState;
import forestry.api.mail.PostManager;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class PostOffice implements IPostOffice {
    private final int[] collectedPostage = new int[Letter.STAMP_VALUES.length];

    @Override
    public IPostalState lodgeLetter(World world, ItemStack itemstack, boolean doLodge) {
        Letter letter = Letter.read(itemstack);
        if (letter == null || !letter.isMailable()) return EnumDeliveryState.NOT_MAILABLE;
        IPostalCarrier carrier = PostManager.postRegistry.getRegisteredCarriers().get(letter.getRecipient().getType());
        if (carrier == null) return EnumDeliveryState.NO_MAILBOX;
        IPostalState state = carrier.deliverLetter(world, this, letter.getRecipient(), itemstack, doLodge);
        if (state.isOk() && doLodge) letter.collectPostage(collectedPostage);
        return state;
    }
}
