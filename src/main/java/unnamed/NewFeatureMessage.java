/*
 * Builds the new-feature message: starts from the base message of UnreadMessageCondition, sets its
 * title and text from string resources and marks its type with the new-feature code.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;

public class NewFeatureMessage extends UnreadMessageCondition {
    @Override
    public FAMessage createMessage() {
        FAMessage message = super.createMessage();
        message.setText(App.context.getString(2131821228));
        message.setTitel(App.context.getString(2131821229));
        message.setTyp(FAMessageType.FAMessageTypNewFeature.code);
        return message;
    }

    public NewFeatureMessage() {
        super(Integer.valueOf(2131231105));
    }
}
