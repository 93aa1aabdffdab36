/*
 * Start message shown with a fixed icon. Its action opens BackgroundColorFragment with
 * LimitFragment passed as the master class. createMessage adds the start text, title and type code
 * to the message built by the base class.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.FAMessage;

public class StartMessageItem extends BaseMessage {


  public StartMessageItem() {
    super(R.drawable.icon_oxosan_message);
    action = new Action() {
      @Override public void onAction(BaseFragment f) {
        Bundle arguments = new Bundle();
        // The class itself is passed as a Serializable argument under the master-class key.
        arguments.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", LimitFragment.class);
        f.getHostActivityAs(HomeActivity.class).showFragment(BackgroundColorFragment.class, true, arguments);
      }


    };
  }


  @Override public FAMessage createMessage() {
    FAMessage message = super.createMessage();

    // Text and title are read from string resources through App.context each time a message is
    // created.
    message.setText(App.context.getString(R.string.message_start_context));
    message.setTitel(App.context.getString(R.string.message_start_subject));
    message.setTyp(FAMessageType.FAMessageTypStart.code);
    return message;
  }
}
