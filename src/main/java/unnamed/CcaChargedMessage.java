package unnamed;

/**
 * The feed message about a credit card that was charged. A stored row of this type is shown
 * with the title and text it was stored with.
 */
public class CcaChargedMessage extends BaseMessage {
    public String title;
    public String text;

    public CcaChargedMessage() {
    }

    /** A new message about a charge of the given amount text to the card with the given title. */
    public CcaChargedMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public de.welnezo.finanzassistent.model.FAMessage createMessage() {
        de.welnezo.finanzassistent.model.FAMessage message = super.createMessage();
        message.setTitel(title);
        message.setText(text);
        return message;
    }
}
