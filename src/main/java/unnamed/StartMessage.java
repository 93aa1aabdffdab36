/*
 * Builds the start message with the navigation menu image. It fills the base message's title and
 * text from string resources and sets its type to the code of FAMessageType.FAMessageTypStart.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;

public class StartMessage extends BaseMessage {


    public StartMessage() {
        super(R.drawable.img_navigation_menu);
    }

    @Override
    public FAMessage createMessage() {
        FAMessage ret = super.createMessage();
        ret.setTitel(App.instance.getString(R.string.message_backup_start_title));
        ret.setText(App.instance.getString(R.string.message_backup_start_text));
        ret.setTyp(FAMessageType.FAMessageTypStart.code);
        return ret;
    }
}
