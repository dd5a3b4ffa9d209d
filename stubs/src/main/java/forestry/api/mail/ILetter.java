// Stand-in for Forestry's letter API.
package forestry.api.mail;

import net.minecraft.item.ItemStack;

public interface ILetter {
    void addAttachment(ItemStack stack);

    void addStamps(ItemStack stamps);

    void setText(String text);

    boolean isPostPaid();

    boolean isMailable();

    IMailAddress getRecipient();
}
