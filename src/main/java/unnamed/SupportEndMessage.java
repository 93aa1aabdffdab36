/*
 * Builds the support-end notice message.
 */
package unnamed;

import android.content.res.Resources;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;

public class SupportEndMessage extends BaseMessage {
    public SupportEndMessage() {
        super(null);
    }

    /**
     * Starts from the base message, then sets the support-end type code and fills title and text
     * from string resources of the running app instance.
     */
    @Override
    public FAMessage createMessage() {
        Resources resources = App.instance.getResources();
        FAMessage createMessage = super.createMessage();
        createMessage.setTyp(FAMessageType.FAMessageTypSupportEnd.code);
        createMessage.setTitel(resources.getString(2131820982));
        createMessage.setText(resources.getString(2131820981));
        return createMessage;
    }
}
