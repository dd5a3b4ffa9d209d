// Stand-in for Forestry's mail address API.
package forestry.api.mail;

public interface IMailAddress {
    EnumAddressee getType();

    String getName();
}
