// Stand-in for Forestry's letter: addresses, text, attachments and stamps, stored in the letter item's NBT.
package forestry.mail;

import java.util.ArrayList;
import java.util.List;

import forestry.api.mail.EnumAddressee;
import forestry.api.mail.ILetter;
import forestry.api.mail.IMailAddress;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class Letter implements ILetter {
    // Postage value of a stamp by its meta.
    static final int[] STAMP_VALUES = {1, 2, 5, 10, 20, 50, 100};
    private final IMailAddress sender;
    private final IMailAddress recipient;
    private String text = "";
    private final List<ItemStack> attachments = new ArrayList<ItemStack>();
    private final List<ItemStack> stamps = new ArrayList<ItemStack>();

    public Letter(IMailAddress sender, IMailAddress recipient) {
        this.sender = sender;
        this.recipient = recipient;
    }

    @Override
    public void addAttachment(ItemStack stack) {
        if (!stack.func_190926_b()) attachments.add(stack.func_77946_l());
    }

    @Override
    public void addStamps(ItemStack stack) {
        if (!stack.func_190926_b()) stamps.add(stack.func_77946_l());
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public IMailAddress getRecipient() {
        return recipient;
    }

    private static int stampValue(ItemStack stamp) {
        return STAMP_VALUES[Math.min(Math.max(stamp.func_77960_j(), 0), STAMP_VALUES.length - 1)];
    }

    // One unit for the letter and one for each attachment.
    private int requiredPostage() {
        return 1 + attachments.size();
    }

    private int getPostage() {
        int postage = 0;
        for (ItemStack stamp : stamps) postage += stampValue(stamp) * stamp.func_190916_E();
        return postage;
    }

    @Override
    public boolean isPostPaid() {
        return getPostage() >= requiredPostage();
    }

    @Override
    public boolean isMailable() {
        return sender != null && recipient != null && isPostPaid();
    }

    // Counts the stamps into the post office's collected postage, by stamp meta.
    void collectPostage(int[] collected) {
        for (ItemStack stamp : stamps) collected[Math.min(Math.max(stamp.func_77960_j(), 0), collected.length - 1)] += stamp.func_190916_E();
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        if (sender != null) nbt.func_74782_a("sender", address(sender));
        if (recipient != null) nbt.func_74782_a("recipient", address(recipient));
        nbt.func_74778_a("text", text);
        nbt.func_74782_a("attachments", stacks(attachments));
        nbt.func_74782_a("stamps", stacks(stamps));
        return nbt;
    }

    // Reads the letter held by a letter item, or null when the stack carries none.
    public static Letter read(ItemStack stack) {
        if (stack.func_190926_b() || !stack.func_77942_o()) return null;
        NBTTagCompound nbt = stack.func_77978_p();
        Letter letter = new Letter(address(nbt, "sender"), address(nbt, "recipient"));
        letter.text = nbt.func_74779_i("text");
        stacks(nbt.func_74775_l("attachments"), letter.attachments);
        stacks(nbt.func_74775_l("stamps"), letter.stamps);
        return letter;
    }

    private static NBTTagCompound address(IMailAddress address) {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74778_a("type", address.getType().name());
        nbt.func_74778_a("name", address.getName());
        return nbt;
    }

    private static IMailAddress address(NBTTagCompound parent, String key) {
        if (!parent.func_74764_b(key)) return null;
        NBTTagCompound nbt = parent.func_74775_l(key);
        return new MailAddress(EnumAddressee.valueOf(nbt.func_74779_i("type")), nbt.func_74779_i("name"));
    }

    private static NBTTagCompound stacks(List<ItemStack> stacks) {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74768_a("count", stacks.size());
        for (int i = 0; i < stacks.size(); i++) nbt.func_74782_a(String.valueOf(i), stacks.get(i).func_77955_b(new NBTTagCompound()));
        return nbt;
    }

    private static void stacks(NBTTagCompound nbt, List<ItemStack> into) {
        for (int i = 0; i < nbt.func_74762_e("count"); i++) into.add(new ItemStack(nbt.func_74775_l(String.valueOf(i))));
    }
}
