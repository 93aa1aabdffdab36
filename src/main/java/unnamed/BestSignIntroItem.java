/*
 * Builds the unread message that offers the switch to the BestSign client. It has its own logo, a
 * localized title and text, and the message type code for that switch. Acting on the message opens
 * the BestSign intro tour from the fragment's activity.
 */
package unnamed;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.bestsign.BestSignIntroTourActivity;
import de.welnezo.finanzassistent.model.FAMessage;

/**
 * Class for the message, that supports the switch to the best sign client
 */
public class BestSignIntroItem extends UnreadMessageCondition {
    public BestSignIntroItem() {
        super(R.drawable.bxflogo_const);
        action = new BaseMessage.Action() {
            @Override
            public void perform(BaseFragment pFragment) {
                BestSignIntroTourActivity.start(pFragment.getActivity());
            }
        };
    }

    @Override
    public FAMessage createMessage() {
        // Starts from the base message and overwrites its text, title and type.
        FAMessage lMessage = super.createMessage();
        lMessage.setText(App.context.getString(R.string.bsclient_message_text));
        lMessage.setTitel(App.context.getString(R.string.bsclient_message_title));
        lMessage.setTyp(FAMessageType.FAMessageTypSwitchToBestSign.code);
        return lMessage;
    }
}
