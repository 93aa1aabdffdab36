/*
 * Base dialog fragment that shows a message line, an optional custom layout and a row of buttons
 * built from a list of DialogButton entries. Subclasses add buttons and set the message or
 * customLayoutRes. onCreateView then inflates the frame, calls the onContentCreated hook and
 * builds the content through refreshContent. Clicks reach a shared listener that maps the clicked
 * view id back to its DialogButton. The listener then either starts that button's intent or calls
 * onButtonClicked, dismissing first when the button asks for it.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.BaseDialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class GeneralPurposeDialog extends BaseDialogFragment
{
    public LinearLayout buttonContainer;
    public View customView;
    /**
     * Shown in titleView only when messageRes is 0; a non-zero messageRes wins over it.
     */
    public CharSequence message;
    public int messageRes;
    public View rootView;
    /**
     * Chooses between two sets of frame and button layouts; it is read from the arguments in
     * onCreateView.
     */
    public boolean redesign;
    /**
     * Layout inflated into the custom container when non-zero; it must be set before onCreateView
     * runs to take effect.
     */
    public int customLayoutRes;
    public TextView titleView;

    public final ViewUtils buttonStyler = App.get(ViewUtils.class);
    public final List<DialogButton> buttons;
    /**
     * Starts at -1; refreshContent registers a MultilineButtonListener only while it still holds
     * -1.
     */
    public int layoutPass;
    public View.OnClickListener buttonClickListener;

    public GeneralPurposeDialog()
    {
        final SqlCipherHelper sqlDatabaseSingleton = App.get(SqlCipherHelper.class);

        buttons = new ArrayList<>();
        layoutPass = -1;
        buttonClickListener = new View.OnClickListener()
        {
            public void onClick(View referencedView)
            {
                // Views whose id matches no DialogButton are ignored; disabled buttons never get
                // this listener.
                GeneralPurposeDialog.DialogButton buttonEntityCache = findButton(referencedView.getId());

                if (buttonEntityCache != null)
                {
                    if (buttonEntityCache.intent != null)
                    {
                        // The activity is read before dismiss(), so the intent is started with the
                        // reference taken while the fragment was still showing.
                        Activity activity = getActivity();
                        if (buttonEntityCache.dismissOnClick)
                        {
                            GeneralPurposeDialog.this.dismiss();
                        }

                        activity.startActivity(buttonEntityCache.intent);
                    }
                    else
                    {
                        if (buttonEntityCache.dismissOnClick)
                        {
                            GeneralPurposeDialog.this.dismiss();
                        }

                        // Buttons without an intent end here; subclasses react by overriding
                        // onButtonClicked.
                        GeneralPurposeDialog.this.onButtonClicked(buttonEntityCache);
                    }
                }
            }
        };
    }

    public <T extends View> T findCustomViewById(int referencedView)
    {
        // Returns null when no custom view was inflated, that is before onCreateView or when
        // customLayoutRes is 0.
        View view = this.customView;
        return view != null ? view.findViewById(referencedView) : null;
    }

    public DialogButton findButton(int id)
    {
        // Linear search that returns the first match, so with duplicate ids only the earliest
        // added button reacts to clicks.
        for (DialogButton dialogButton : this.buttons)
        {
            if (dialogButton.id == id)
            {
                return dialogButton;
            }
        }

        return null;
    }

    public void setMessageResId(int messageResId)
    {
        // Clearing message keeps the two sources exclusive; refreshContent would prefer the
        // resource anyway.
        this.messageRes = messageResId;
        this.message = null;
    }

    public void refreshContent()
    {
        // Does nothing until onCreateView has found the views, or while the fragment has no
        // activity, so an early call has no effect and onCreateView builds the content later.
        if (this.titleView == null)
        {
            return;
        } else if (this.getActivity() == null)
        {
            return;
        } else
        {
            CharSequence message = this.message;
            int messageResId = this.messageRes;

            boolean isMessageVisible = true;
            int buttonTextRes = 0;
            TextView title = this.titleView;

            // The resource id is used first, then the text; with neither, the message line is set
            // to GONE.
            if (messageResId != 0)
            {
                title.setText(messageResId);
            } else if (message == null)
            {
                isMessageVisible = false;
            } else
            {
                title.setText(message);
            }

            if (isMessageVisible)
            {
                this.titleView.setVisibility(View.VISIBLE);
            } else
            {
                this.titleView.setVisibility(View.GONE);
            }

            // Buttons are rebuilt from scratch on every call, so changes to the buttons list show
            // only after the next refreshContent.
            this.buttonContainer.removeAllViews();
            LayoutInflater inflaterCache = LayoutInflater.from(this.getActivity());
            for (GeneralPurposeDialog.DialogButton dialogButton : this.buttons)
            {
                if (!dialogButton.visible)
                {
                    continue;
                } else
                {
                    // The button layout follows the redesign flag the same way the frame layout
                    // does in onCreateView.
                    int buttonLayoutResId = 2131492941;
                    if (this.redesign)
                    {
                        buttonLayoutResId = 2131493262;
                    }
                    Button button = (Button) inflaterCache.inflate(buttonLayoutResId, this.buttonContainer, false);
                    CharSequence textCache = dialogButton.text;
                    // An explicit textRes wins over text; for example textRes 0 with text "OK"
                    // skips the default lookup and shows "OK".
                    buttonTextRes = dialogButton.textRes;

                    // Buttons without their own text get a default text for their id
                    if (textCache == null && buttonTextRes == 0)
                    {
                        // Ids outside this table get no default, and the button keeps whatever
                        // text its layout gives it.
                        switch (dialogButton.id)
                        {
                            case 2131296262:
                                buttonTextRes = 2131820695;
                                break;
                            case 2131296263:
                                buttonTextRes = 2131820965;
                                break;
                            case 2131296264:
                                buttonTextRes = 2131820966;
                                break;
                            case 2131296265:
                                buttonTextRes = 2131820967;
                                break;
                            case 2131296266:
                                buttonTextRes = 2131821293;
                                break;
                            case 2131296267:
                                buttonTextRes = 2131821319;
                                break;
                            case 2131296268:
                                buttonTextRes = 2131822168;
                                break;
                            default:
                                buttonTextRes = 0;
                        }
                    }

                    if (buttonTextRes != 0)
                    {
                        button.setText(buttonTextRes);
                    } else if (textCache != null)
                    {
                        button.setText(textCache);
                    }

                    // The view id is set to the DialogButton id so the click listener can find the
                    // entry again through findButton.
                    button.setId(dialogButton.id);
                    if (dialogButton.enabled)
                    {
                        button.setOnClickListener(this.buttonClickListener);
                    } else
                    {
                        ViewUtils styler = this.buttonStyler;
                        Objects.requireNonNull(styler);
                        // Disabled buttons are styled as disabled and get no click listener, so
                        // clicks on them never reach buttonClickListener.
                        ViewUtils.applyEnabledState(button, false, false);
                    }

                    this.buttonContainer.addView(button);
                }
            }

            // When no button is visible, the empty row is collapsed entirely.
            if (this.buttonContainer.getChildCount() == 0)
            {
                this.buttonContainer.setVisibility(View.GONE);
            } else
            {
                this.buttonContainer.setVisibility(View.VISIBLE);
            }

            LinearLayout container = this.buttonContainer;
            if (container != null && this.layoutPass == -1)
            {
                ViewTreeObserver observer = container.getViewTreeObserver();
                MultilineButtonListener viewTreeObserverOnPreDrawListenerCache = new MultilineButtonListener(this);
                observer.addOnPreDrawListener(viewTreeObserverOnPreDrawListenerCache);
            }

        }
    }

    public Dialog onCreateDialog(Bundle bundle)
    {
        return new Dialog(this.getActivity(), 2131886328);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        if (this.getArguments() != null)
        {
            // Without arguments the field keeps its current value, which is false unless set
            // otherwise.
            this.redesign = this.getArguments().getBoolean("GeneralPurposeDialog.REDESIGN_KEY");
        }

        ViewGroup customContainer = null;
        this.getActivity();

        if (this.redesign)
        {
            this.rootView = inflater.inflate(2131493263, container, false);
        } else
        {
            this.rootView = inflater.inflate(2131492940, container, false);
        }

        this.titleView = (TextView) this.rootView.findViewById(R.id.generalBaseDialogTitleText);
        this.buttonContainer = (LinearLayout) this.rootView.findViewById(R.id.btn_content);
        customContainer = (ViewGroup) this.rootView.findViewById(R.id.general_purpose_custom_container);

        View customView = null;
        this.getActivity();
        int customLayoutRes = this.customLayoutRes;

        if (customLayoutRes != 0)
        {
            // Inflated without attaching, then added to the custom container below, so its layout
            // params come from that container.
            customView = inflater.inflate(customLayoutRes, customContainer, false);
        }

        this.customView = customView;
        if (customView != null)
        {
            customContainer.addView(customView);
        }

        // The hook runs before the first refreshContent, so buttons and messages set up there
        // appear in the initial build.
        this.onContentCreated(bundle);
        this.refreshContent();
        return this.rootView;
    }

    /**
     * Returns the new entry so callers can adjust its text, intent and flags before the next
     * refreshContent.
     */
    public DialogButton addButton(int id)
    {
        DialogButton dialogButton = new DialogButton(id);
        this.buttons.add(dialogButton);

        return dialogButton;
    }

    public void onContentCreated(Bundle bundle)
    {
    }

    public void onButtonClicked(DialogButton dialogButton)
    {
    }

    /**
     * Button description kept by the dialog and writable to a Parcel; visible, enabled and
     * dismissOnClick default to true.
     */
    public static class DialogButton implements Parcelable
    {
        public static final Creator<DialogButton> CREATOR = new Creator()
        {
            public DialogButton createFromParcel(Parcel parcel)
            {
                return new DialogButton(parcel, (MultilineButtonListener) null);
            }

            public DialogButton[] newArray(int i)
            {
                return new DialogButton[i];
            }
        };
        public final int id;
        public Intent intent;

        public CharSequence text = null;
        public int textRes = 0;
        public boolean visible = true;
        public boolean enabled = true;
        public boolean dismissOnClick = true;

        public DialogButton(int id)
        {
            this.id = id;
        }

        /**
         * Returns this for chaining; it clears text so a later parcel does not carry a stale
         * string alongside the resource.
         */
        public DialogButton setTextRes(int textRes)
        {
            this.textRes = textRes;
            this.text = null;
            return this;
        }

        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags)
        {
            // The field order here must match the read order in the Parcel constructor, since the
            // stream has no tags to realign a mismatch.
            parcel.writeInt(this.id);
            CharSequence text = this.text;

            // Written as a plain String, so any styling in the CharSequence is lost when the
            // button is restored from a Parcel.
            parcel.writeString(text == null ? null : text.toString());
            parcel.writeInt(this.textRes);
            parcel.writeInt(this.visible ? 1 : 0);
            parcel.writeInt(this.enabled ? 1 : 0);
            parcel.writeInt(this.dismissOnClick ? 1 : 0);
            parcel.writeParcelable(this.intent, 0);
        }

        /**
         * The second parameter only tells this constructor apart from the id constructor; it is
         * never read.
         */
        public DialogButton(Parcel parcel, MultilineButtonListener ignored)
        {
            this.id = parcel.readInt();
            this.text = parcel.readString();
            this.textRes = parcel.readInt();
            this.visible = (parcel.readInt() != 0);
            this.enabled = (parcel.readInt() != 0);
            this.dismissOnClick = (parcel.readInt() != 0);
            this.intent = parcel.readParcelable((ClassLoader) null);
        }
    }
}
