// Stand-in for Forestry's mail recipient kinds.
package forestry.api.mail;

public enum EnumAddressee {
    PLAYER, TRADER
}
