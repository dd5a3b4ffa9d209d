// Stand-in for Forestry's mail address: a player name or a trade station name.
package forestry.mail;

import forestry.api.mail.EnumAddressee;
import forestry.api.mail.IMailAddress;

public class MailAddress implements IMailAddress {
    private final EnumAddressee type;
    private final String name;

    public MailAddress(EnumAddressee type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public EnumAddressee getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MailAddress && ((MailAddress) other).type == type && ((MailAddress) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + name.hashCode();
    }
}
