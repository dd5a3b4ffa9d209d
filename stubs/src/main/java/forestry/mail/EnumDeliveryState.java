// Stand-in for Forestry's delivery results.
package forestry.mail;

import forestry.api.mail.IPostalState;

public enum EnumDeliveryState implements IPostalState {
    OK(true), NOT_MAILABLE(false), NO_MAILBOX(false);

    private final boolean ok;

    EnumDeliveryState(boolean ok) {
        this.ok = ok;
    }

    @Override
    public boolean isOk() {
        return ok;
    }
}
