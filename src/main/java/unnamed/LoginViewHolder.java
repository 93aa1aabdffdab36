/*
 * Inflates the login layout into the given container and sets up a toolbar with a title and a
 * close icon. Three click targets are wired to ClickListener2 with codes 0, 1 and 2: the toolbar,
 * the mail text and the application text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

public final class LoginViewHolder extends ContainerViewHost<UiState, Object> {

  public final MutableLiveValue<UiState> loginEvents = new MutableLiveValue<>();

  public LoginViewHolder(final ViewGroup container, LiveData<Object> viewEvents) {
    super(container, viewEvents);

    // Inflated with attachToRoot false and then added explicitly, so the container's layout params
    // apply and the view is added once.
    View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.sca_login, container, false);

    container.addView(inflate);
    ViewUtils.setupToolbar(container,
            container.getContext().getString(R.string.title_approval),
            R.drawable.ic_close_colored,
            new ClickListener2(this, 0));
    ((TextView) container.findViewById(R.id.sca_login_mail)).setOnClickListener(new ClickListener2(this, 1));
    ((TextView) container.findViewById(R.id.sca_ec_application_txt)).setOnClickListener(new ClickListener2(this, 2));
  }
}
