package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * Generic dialog configured by fragment arguments.<br/>
 * Buttons are added in order.
 * </p>
 * <strong>WARNING: Fragment state will be restored if it was inserted from builder! Do not manipulate the object on next calls.</strong>
 */
public class GeneralPurposeDialog2 extends GeneralPurposeDialog {

    /**
     * Code meaning no cancel result is delivered.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Key for fagment argument. Request code that is used just to track result and possibly deliver it.
     */
    public static final String REQUEST_CODE_KEY = "GeneralPurposeDialog.REQUEST_CODE_KEY";

    /**
     * Key for fagment argument. Request data that will be placed into onActivityResult intent if {@link #REQUEST_CODE_KEY} is used.
     */
    public static final String REQUEST_DATA_KEY = "GeneralPurposeDialog.REQUEST_DATA_KEY";

    /**
     * Key for fagment argument. {@link BaseFragment} class.
     */
    public static final String CONTENT_CLASS_KEY = "GeneralPurposeDialog.CONTENT_CLASS_KEY";

    /**
     * Key for fagment argument. Bundle for {@link BaseFragment#setArguments(Bundle)}.
     */
    public static final String CONTENT_CLASS_ARGS_KEY = "GeneralPurposeDialog.CONTENT_CLASS_ARGS_KEY";

    /**
     * Key for fagment argument. If cancel button pressed or tapped outside dialog deliver this result code if gt > 0.
     */
    public static final String CANCEL_CODE_KEY = "GeneralPurposeDialog.CANCEL_CODE_KEY";

    /**
     * Key for fagment argument. If TRUE - dialog will be cancelable by tapping outside of it.
     */
    public static final String CANCELABLE_ON_TAP_OUTSIDE_KEY = "GeneralPurposeDialog.CANCELABLE_ON_TAP_OUTSIDE_KEY";

    /**
     * Key for fagment argument. If TRUE - dialog will handle back press and close (and deliver result if needed too).
     */
    public static final String CANCELABLE_ON_BACK_PRESS_KEY = "GeneralPurposeDialog.CANCELABLE_ON_BACK_PRESS_KEY";

    /**
     * Key for fagment argument. If TRUE - dialog background will be semi transparent.
     */
    public static final String SEMI_TRANSPARENT = "GeneralPurposeDialog.SEMI_TRANSPARENT";

    /**
     * Key for fagment argument. Tag used to deliver result as event.
     */
    private static final String EVENT_CODE_KEY = "GeneralPurposeDialog.EVENT_CODE_KEY";

    /**
     * Key for fragment result. Holds the text of the input view.
     */
    private static final String NEW_TEXT_KEY = "GeneralPurposeDialog.NEW_TEXT_KEY";

    /**
     * Key for fagment argument. Orientation of buttons layout.
     */
    private static final String BUTTONS_ORIENTATION_KEY = "GeneralPurposeDialog.BUTTONS_ORIENTATION";

    /**
     * Key for fagment argument. Whether dialog has "redesigned" flag.
     */
    private static final String REDESIGN_KEY = "GeneralPurposeDialog.REDESIGN_KEY";

    /**
     * Key for fagment argument. If given... simple text input will ve displayed.
     */
    private static final String EDIT_TEXT_KEY = "GeneralPurposeDialog.EDIT_TEXT_KEY";

    /**
     * Key for fagment argument. Hint of input view.
     */
    private static final String EDIT_TEXT_HINT_KEY = "GeneralPurposeDialog.EDIT_TEXT_HINT_KEY";

    /**
     * Key for fagment argument. Hint resource of input view.
     */
    private static final String EDIT_TEXT_HINT_RES_KEY = "GeneralPurposeDialog.EDIT_TEXT_HINT_RES_KEY";

    /**
     * Key for fagment argument. If present, input text will be filtered with this regex.
     */
    private static final String EDIT_TEXT_REGEX_KEY = "GeneralPurposeDialog.EDIT_TEXT_REGEX_KEY";

    /**
     * Key for fagment argument. Maximum input length.
     */
    private static final String EDIT_TEXT_REGEX_LENGTH = "GeneralPurposeDialog.EDIT_TEXT_REGEX_LENGTH";

    /**
     * Key for fagment argument. Id of the button that has the focus when the dialog opens.
     */
    private static final String DEFAULT_BUTTON_KEY = "GeneralPurposeDialog.DEFAULT_BUTTON_KEY";

    /**
     * Key for fagment argument. If TRUE - the button row is hidden.
     */
    private static final String HIDE_BUTTONS_KEY = "GeneralPurposeDialog.HIDE_BUTTONS_KEY";

    /**
     * Data reported by the content fragment through onResult; deliverResult merges request data
     * extras into it.
     */
    public Intent result_data;

    /**
     * Code reported by the content fragment; while hasResult is true it replaces whatever code
     * deliverResult is called with.
     */
    public int result_code;

    /**
     * Set only by the content fragment's onResult and never cleared in this class, so every later
     * delivery uses result_code.
     */
    public boolean hasResult = false;

    /**
     * Dialog content fragment.
     */
    public BaseFragment contentFragment;

    /**
     * Default cancel code used on back press or tap outside dialog area if cancellation is allowed.
     */
    public int cancelCode;

    /**
     * True if tapping outside dialog area cancel it.
     */
    public boolean cancelableOnTap;

    /**
     * True if back button press cancel dialog.
     */
    public boolean cancelableOnBack;

    /**
     * Just to avoid answer when doin other user interaction logic.
     */
    public boolean dismissing = false;

    /**
     * @return new builder of this dialog.
     */
    public static Builder newBuilder() {
        try {
            // Reflection through Builder's implicit public no-arg constructor; any failure is
            // rethrown unchecked.
            return (Builder) Builder.class.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Find dialog registered with given tag at given fragment manager.
     *
     * @param fm  fragment manager used to find it.
     * @param tag tag used.
     * @return dialog instance or null.
     */
    public static GeneralPurposeDialog2 findDialog(FragmentManager fm, String tag) {
        // Returns null when no fragment has the tag; a fragment of another type under the tag
        // throws ClassCastException.
        return (GeneralPurposeDialog2) fm.findFragmentByTag(tag);
    }

    @Override
    public DialogButton findButton(int code) {
        return super.findButton(code);
    }

    /**
     * Reads all configuration from the fragment arguments that Builder.build sets, so the same
     * setup runs again after state restoration. Arguments must not be null.
     */
    @Override
    public void onContentCreated(Bundle bundle) {
        Bundle args = getArguments();

        boolean hasTitle = false;

        // buttons
        ArrayList<DialogButton> bb = args.getParcelableArrayList("GeneralPurposeDialog.BUTTONS_KEY");
        // Buttons come from the arguments, in the order they were added to the Builder.
        if (bb != null) buttons.addAll(bb);

        //title
        if (args.containsKey("GeneralPurposeDialog.TITLE_RES_KEY") && (args.getInt("GeneralPurposeDialog.TITLE_RES_KEY") > 0)) {
            hasTitle = true;
            setMessageResId(args.getInt("GeneralPurposeDialog.TITLE_RES_KEY"));
        } else if (args.containsKey("GeneralPurposeDialog.TITLE_KEY")) {
            hasTitle = true;
            messageRes = 0;
            message = args.getString("GeneralPurposeDialog.TITLE_KEY");
        }

        // Builder always writes this key, so this default only applies to arguments built
        // elsewhere; it equals Builder.cancelCodeDefault.
        cancelCode = args.getInt(CANCEL_CODE_KEY, 2131296262);
        cancelableOnTap = args.getBoolean(CANCELABLE_ON_TAP_OUTSIDE_KEY, true);
        setCancelable(cancelableOnTap);
        // Without its own key, back cancellation follows the tap-outside setting.
        cancelableOnBack = args.getBoolean(CANCELABLE_ON_BACK_PRESS_KEY, cancelableOnTap);

        // cancel on back key optionally
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back ACTION_DOWN is always consumed here, whether or not the dialog closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Looked up by tag each time, so the check sees the fragment currently
                    // attached.
                    contentFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag("ContentFragment");
                    if ((contentFragment != null) && contentFragment.onBackPressed()) {
                        return true; // content fragment blocks back handling
                    }
                    if (cancelableOnBack) {
                        dismiss();
                        // Unlike onCancel, this delivers even when cancelCode is 0. If the content
                        // fragment already reported, its result_code is delivered instead.
                        deliverResult(cancelCode);
                    }
                    return true;
                }
                return false;
            }
        });

        if (args.containsKey(CONTENT_CLASS_KEY)) {
            // A fragment restored by the child fragment manager is reused; a new one is created
            // and added only when none exists under this tag.
            contentFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag("ContentFragment");
            if (contentFragment == null) {
                // create fragment itself
                try {
                    // The class needs a public no-arg constructor; any reflection failure is
                    // rethrown unchecked.
                    Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>) args
                            .getSerializable(CONTENT_CLASS_KEY);
                    contentFragment = clazz.getConstructor().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // use args to init content fragment
                Bundle cArgs = args.getParcelable(CONTENT_CLASS_ARGS_KEY);
                // Content arguments reach only a fresh instance; a restored fragment keeps its
                // own.
                if (cArgs != null) {
                    contentFragment.setArguments(cArgs);
                }

                // display
                FragmentManager fm;
                fm = getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content, contentFragment, "ContentFragment");
                ft.commit();
            }
            // result should be processed
            contentFragment.hostCallback = new BaseFragment.FragmentHostCallback() {
                @Override
                public void onResult(int result, Intent data) {
                    // Requires REQUEST_CODE_KEY, which Builder writes only for a non-zero
                    // requestCode.
                    if (!getArguments().containsKey(REQUEST_CODE_KEY)) {
                        throw new IllegalStateException("This can be used only if Dialog was build to use request code!");
                    }
                    // Only stored here; delivery happens in onFinish or on the next deliverResult
                    // call.
                    hasResult = true;
                    result_code = result;
                    result_data = data;
                }

                @Override
                public void onFinish() {
                    // just close the dialog and deliver result
                    if (isVisible()) {
                        dismiss();
                    }
                    if (getArguments().containsKey(REQUEST_CODE_KEY)) {
                        // dismissing is true while onButtonClicked runs, so a finish triggered by
                        // a button click does not deliver a second result.
                        if (hasResult && !dismissing) {
                            // deliverResult replaces RESULT_OK with result_code because hasResult
                            // is true.
                            deliverResult(Activity.RESULT_OK);
                        }
                    }

                }
            };

            contentFragment.dialogHost = this;
            contentFragment.inDialog = true; // mark content as hosted in a dialog

        } else {
            // set icon, but first check visibility fuss

            // load icon if any and decide whether to hide icon frame
            int drawableId = args.getInt("GeneralPurposeDialog.ICON_KEY");
            // A missing ICON_KEY reads as 0, meaning no icon.
            boolean hasIcon = (drawableId > 0);
            boolean indeterminate = args.getBoolean("GeneralPurposeDialog.INDETERMINATE_KEY");

            ViewGroup iconFrame = (ViewGroup) findCustomViewById(R.id.dialog_icon_layout);
            ImageView icon = (ImageView) findCustomViewById(R.id.icon);
            ProgressBar indeterminate_icon = (ProgressBar) findCustomViewById(R.id.indeterminate_icon);
            // The indeterminate flag wins over an icon resource.
            if (indeterminate) {
                iconFrame.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                indeterminate_icon.setVisibility(View.VISIBLE);
            } else if (hasIcon) {
                iconFrame.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                indeterminate_icon.setVisibility(View.GONE);
                icon.setImageResource(drawableId);
            } else {
                iconFrame.setVisibility(View.GONE);
            }


            TextView text = (TextView) findCustomViewById(R.id.text);
            String[] textParams = args.getStringArray("GeneralPurposeDialog.MESSAGE_PARAMS_KEY");
            // A positive MESSAGE_RES_KEY wins over MESSAGE_KEY. Params fill format placeholders in
            // either one, e.g. "%1$s of %2$s" with {"3", "5"} gives "3 of 5". Params need a
            // message to format. With neither key the message is null.
            CharSequence message = (args.getInt("GeneralPurposeDialog.MESSAGE_RES_KEY") > 0) ? ((textParams != null) ?
                    (App.context.getString((int) args.getInt("GeneralPurposeDialog.MESSAGE_RES_KEY"), (Object[]) textParams))
                    : (App.context.getString((int) args.getInt("GeneralPurposeDialog.MESSAGE_RES_KEY"))))
                    : ((textParams != null) ? (String.format(args.getString("GeneralPurposeDialog.MESSAGE_KEY"), (Object[]) textParams))
                    : (String) args.getString("GeneralPurposeDialog.MESSAGE_KEY"));
            // Conversion runs after formatting, so params become part of the markup. The HTML flag
            // needs a message to be present.
            if (1 == args.getInt("GeneralPurposeDialog.MESSAGE_IS_HTML_KEY")) {
                message = Html.fromHtml(message.toString());
            }

            // TextUtils.isEmpty also covers a null message, which hides the text view.
            boolean hasMessage = !TextUtils.isEmpty(message);
            if (hasMessage) {
                text.setText(message);
                boolean redesigned = args.getBoolean(REDESIGN_KEY);
                if (!hasTitle && redesigned) {
                    // Top padding is added only when the redesigned dialog has no title.
                    text.setPadding(0, (int) getResources().getDimension(2131165853), 0, 0);
                }
            } else {
                text.setVisibility(View.GONE);
            }

            // Builder writes 1 for a centered message.
            if (1 == args.getInt("GeneralPurposeDialog.MESSAGE_CENTER_KEY")) {
                text.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            // EditText
            final TextInputEditText editText = (TextInputEditText) findCustomViewById(R.id.edit_text);
            final TextInputLayout textInputLayout = (TextInputLayout) findCustomViewById(R.id.text_input_layout);
            // The key's presence, not its value, enables input. Builder writes it for editable
            // dialogs even when editText is null.
            if (args.containsKey(EDIT_TEXT_KEY)) {

                // Fill the hint if there is input data
                final String text2insert = args.getString(EDIT_TEXT_KEY);
                if(!TextUtils.isEmpty(text2insert)) {
                    // No hint animation if prefilled
                    textInputLayout.setHintAnimationEnabled(false);
                }

                //Set font manually
                Typeface font = ViewUtils.getAppFont(getContext());
                textInputLayout.setTypeface(font);
                editText.setTypeface(font);

                editText.setText(text2insert);

                // The resource hint wins over the string hint.
                if (args.containsKey(EDIT_TEXT_HINT_RES_KEY)) {
                    textInputLayout.setHint(getText(args.getInt(EDIT_TEXT_HINT_RES_KEY)));
                } else if (args.containsKey(EDIT_TEXT_HINT_KEY)) {
                    textInputLayout.setHint(args.getString(EDIT_TEXT_HINT_KEY));
                }

                // Input length
                if (args.containsKey(EDIT_TEXT_REGEX_LENGTH)) {
                    int maxLength = args.getInt(EDIT_TEXT_REGEX_LENGTH);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                    editText.setFilters(FilterArray);
                }

                // Input restriction
                if (args.containsKey(EDIT_TEXT_REGEX_KEY)) {
                    final String regex = args.getString(EDIT_TEXT_REGEX_KEY, "");
                    if(!TextUtils.isEmpty(regex)) {
                        InputFilter[] current = editText.getFilters();
                        InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
                        filters[current.length] = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end,
                                                       Spanned dest, int dstart, int dend) {
                                // An inserted chunk must match the whole regex or it is dropped
                                // entirely; returning null keeps it. With "[0-9]+", typing 7 is
                                // kept and pasting 12a inserts nothing. Deletions have an empty
                                // source, and returning "" for them still deletes.
                                if (source != null && !source.toString().matches(regex)) { return ""; }
                                return null;
                            }
                        };
                        editText.setFilters(filters);
                    }
                }

                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                // Focus plus this mode opens the soft keyboard together with the dialog.
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                if (hasMessage) {
                    // Bottom padding separates the message from the input.
                    text.setPadding(0, 0, 0, (int) getResources().getDimension(2131165851));
                }

            } else {
                textInputLayout.setVisibility(View.GONE);
            }
        }

        // buttons orientation, -1 keeps the default
        int newBtnsOrientation = getArguments().getInt(BUTTONS_ORIENTATION_KEY);
        if (newBtnsOrientation != -1) {
            this.layoutPass = newBtnsOrientation;
            // The container may not exist yet; layoutPass is assigned either way.
            if (buttonContainer != null) {
                buttonContainer.setOrientation(newBtnsOrientation);
                buttonContainer.requestLayout();
            }
        }
    }

    /**
     * With no content fragment every click delivers button.id; otherwise a click delivers only
     * when canHandleOption allows it. If the content fragment already reported, result_code is
     * delivered instead of the id.
     */
    @Override
    public void onButtonClicked(DialogButton button) {
        // content should process too
        dismissing = true; // do not mix dialog result with fragment result
        try {
            if ((contentFragment == null) || contentFragment.canHandleOption(button.id)) {
                deliverResult(button.id);
            }
        } finally {
            // Reset in finally so an exception cannot leave later onFinish deliveries blocked.
            dismissing = false;
        }
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    /**
     * Deliver result like a button tap: to the calling activity if a request code was set
     * and as event if an event code was set.
     *
     * @param result result code
     */
    public void deliverResult(int result) {
        Bundle args = getArguments();
        Intent intent = (Intent) args.getParcelable(REQUEST_DATA_KEY);

        // Once the content fragment has reported, its result_code overrides the passed code,
        // whether that is a button id, a cancel code or RESULT_OK.
        if (hasResult) {
            // result is come from fragment
            result = result_code;
            if (result_data != null) {
                if (intent == null) {
                    intent = result_data;
                } else {
                    // first check extras
                    Bundle extras = result_data.getExtras();
                    // Only the extras of the request data are merged. result_data keeps its own
                    // action and data and is modified in place.
                    if (extras == null) {
                        result_data.putExtras(intent);
                        intent = result_data;
                    } else {
                        // append intent extras to result extras, because it was explicitly passed here
                        result_data.replaceExtras(intent);
                        result_data.putExtras(extras);
                        intent = result_data;
                    }
                }
            }
        }

        if (args.containsKey(EDIT_TEXT_KEY)) {
            // put the result of edit text into result intent
            TextInputEditText editText = (TextInputEditText) findCustomViewById(R.id.edit_text);
            // A dialog with input therefore always delivers a non-null intent holding the entered
            // text.
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra(NEW_TEXT_KEY, editText.getText().toString());
        }

        // callback to other activity
        int request_code = args.getInt(REQUEST_CODE_KEY);
        // Only positive codes reach the activity. Builder stores any non-zero code, so a negative
        // one allows onResult in the content fragment but no activity callback.
        if (request_code > 0) {
            // Called directly, so the activity sees the result synchronously, before the event
            // below is posted.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).onActivityResult(request_code, result, intent);
            } else {
                throw new IllegalStateException("GeneralPurposeDialog can deliver results to BaseActivity descendants only!");
            }
        }

        // send event for listener
        String eventType = args.getString(EVENT_CODE_KEY);
        if (eventType != null) {
            EventBus dispatcher = App.get(EventBus.class);
            ResultEvent event = new ResultEvent(eventType, result, intent);
            // Posted to the dispatcher's handler, so listeners run later, not inside this call.
            dispatcher.handler.post(EventPoster.obtain(dispatcher, event, null));
        }
    }

    public static class ResultEvent {
        private ResultEvent(String eventType, int result, Intent intent) {
        }
    }

    /**
     * Only positive cancel codes are delivered; DEFAULT_CODE (0) means cancelling delivers
     * nothing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // deliver cancel code if any
        if (cancelCode > 0) {
            deliverResult(cancelCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // text dialogs use the simple dialog layout
        if (!getArguments().containsKey(CONTENT_CLASS_KEY)) {
            // Set after super.onCreate and before the view is inflated; content-fragment dialogs
            // keep the inherited layout.
            this.customLayoutRes = 2131493260;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key reads false, which selects the opaque drawable below.
        boolean semiTrans = getArguments().getBoolean(SEMI_TRANSPARENT, false);
        if (semiTrans) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            getDialog().getWindow().setBackgroundDrawable(getContext().getDrawable(2131230995));
        }
        View defaultButton = view.findViewById(getArguments().getInt(DEFAULT_BUTTON_KEY, View.NO_ID));
        if (defaultButton != null) {
            defaultButton.requestFocus();
        }
        if (getArguments().getBoolean(HIDE_BUTTONS_KEY)) {
            buttonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public DialogButton addButton(int textResId) {
        return super.addButton(textResId);
    }

    /**
     * Builder pattern to create {@link GeneralPurposeDialog2}s.
     */
    public static class Builder {

        /**
         * Display order is insertion order; build passes this list into the arguments.
         */
        public final ArrayList<DialogButton> buttons = new ArrayList<>();

        public String title;

        public int titleRes;

        public String message;

        public int iconRes;

        public boolean indeterminate;

        public int messageRes;

        public int requestCode;

        public ArrayList<String> messageParams;

        public Intent requestData;

        /**
         * When set, build ignores the message, icon, indeterminate and input fields.
         */
        public Class<BaseFragment> contentClass;

        public Bundle contentArgs;

        /**
         * Applied in build, which then overwrites the three cancel defaults on this builder.
         */
        public boolean noCancel = false;

        public boolean cancelableOnTapDefault = true;

        public boolean cancelableOnBackDefault = true;

        /**
         * The same value onContentCreated falls back to.
         */
        public int cancelCodeDefault = 2131296262;

        public boolean messageCentered;

        public boolean semiTransparent;

        /**
         * -1 leaves the layout's orientation unchanged.
         */
        public int buttonsOrientation = -1;

        public boolean redesign = false;

        /**
         * When true, input is shown even if editText is null.
         */
        public boolean editable;

        public String editText;

        public String editRegex;

        public int editHintRes;

        /**
         * 0 means no length limit is written.
         */
        public int editRegexLength;

        /**
         * Id of the button that has the focus when the dialog opens; 0 for none.
         */
        public int defaultButtonId;

        public boolean hideButtonBar;

        /**
         * Add you button buttons.
         */
        public Builder addButton(int textResId) {
            this.buttons.add(new DialogButton(textResId));
            return this;
        }

        /**
         * Add you button buttons.
         */
        public Builder addButtonWithCode(int code, int textResId) {
            DialogButton button = new DialogButton(code);
            button.textRes = textResId;
            button.text = null;
            this.buttons.add(button);
            return this;
        }

        /**
         * Add button with flag which specifies whether button should dismiss dialog
         * before to call listener methods.
         *
         * @see DialogButton
         */
        public Builder addButtonWithCodeAndFlag(int code, int textResId, boolean dismissOnClick) {
            DialogButton button = new DialogButton(code);
            button.textRes = textResId;
            button.text = null;
            button.dismissOnClick = dismissOnClick;
            this.buttons.add(button);
            return this;
        }

        /**
         * Add you button buttons.
         */
        public Builder addButtonWithLabel(int code, String label) {
            DialogButton button = new DialogButton(code);
            button.text = label;
            button.textRes = 0;
            this.buttons.add(button);
            return this;
        }

        /**
         * Build dialog fragment.
         *
         * @return the dialog fragment
         */
        public GeneralPurposeDialog2 build() {
            // Optional values are written only when set, because onContentCreated tests several of
            // them with containsKey.
            Bundle args = new Bundle();
            // place button into args in case we have
            if (this.buttons.size() > 0) {
                args.putParcelableArrayList("GeneralPurposeDialog.BUTTONS_KEY", this.buttons);
            }
            if (this.title != null) {
                args.putString("GeneralPurposeDialog.TITLE_KEY", this.title);
            }
            if (this.titleRes != 0) {
                args.putInt("GeneralPurposeDialog.TITLE_RES_KEY", this.titleRes);
            }
            if (this.contentClass == null) {
                // text content not fragment content
                if (this.message != null) {
                    args.putString("GeneralPurposeDialog.MESSAGE_KEY", this.message);
                }
                if (this.messageRes != 0) {
                    args.putInt("GeneralPurposeDialog.MESSAGE_RES_KEY", this.messageRes);
                }
                if (this.messageParams != null) {
                    args.putStringArray("GeneralPurposeDialog.MESSAGE_PARAMS_KEY", this.messageParams.toArray(new String[this.messageParams.size()]));
                }
                if (this.messageCentered) {
                    args.putInt("GeneralPurposeDialog.MESSAGE_CENTER_KEY", 1);
                }
                if (this.iconRes != 0) {
                    args.putInt("GeneralPurposeDialog.ICON_KEY", this.iconRes);
                }
                // Written even when false.
                args.putBoolean("GeneralPurposeDialog.INDETERMINATE_KEY", this.indeterminate);
                if (this.editable) {
                    args.putString(EDIT_TEXT_KEY, this.editText);
                    if (this.editHintRes != 0) {
                        args.putInt(EDIT_TEXT_HINT_RES_KEY, this.editHintRes);
                    }
                    if (this.editRegex != null) {
                        args.putString(EDIT_TEXT_REGEX_KEY, this.editRegex);
                    }
                    if (this.editRegexLength != 0) {
                        args.putInt(EDIT_TEXT_REGEX_LENGTH, this.editRegexLength);
                    }
                }
            } else {
                // this dialog will hold content fragment class
                args.putSerializable(CONTENT_CLASS_KEY, this.contentClass);
                // also there could be some args we need
                args.putParcelable(CONTENT_CLASS_ARGS_KEY, this.contentArgs);
            }

            // semi tranparent ?
            args.putBoolean(SEMI_TRANSPARENT, this.semiTransparent);

            // Always written; -1 keeps the default orientation.
            args.putInt(BUTTONS_ORIENTATION_KEY, this.buttonsOrientation);
            if (this.requestCode != 0) {
                // if requestCode is set - we'll use intent to deliver result simulation
                args.putInt(REQUEST_CODE_KEY, this.requestCode);
            }
            if (this.requestData != null) {
                // also we will deliver data if we have some
                args.putParcelable(REQUEST_DATA_KEY, this.requestData);
            }
            // Overwrites this builder's own fields, so later builds keep these values even if
            // noCancel is reset.
            if (noCancel) {
                cancelableOnTapDefault = false;
                cancelableOnBackDefault = false;
                cancelCodeDefault = GeneralPurposeDialog2.DEFAULT_CODE;
            }
            args.putInt(CANCEL_CODE_KEY, cancelCodeDefault);
            args.putBoolean(CANCELABLE_ON_TAP_OUTSIDE_KEY, cancelableOnTapDefault);
            args.putBoolean(CANCELABLE_ON_BACK_PRESS_KEY, cancelableOnBackDefault);

            args.putBoolean(REDESIGN_KEY, redesign);
            if (this.defaultButtonId != 0) {
                args.putInt(DEFAULT_BUTTON_KEY, this.defaultButtonId);
            }
            args.putBoolean(HIDE_BUTTONS_KEY, this.hideButtonBar);

            // All configuration travels in the arguments, which the fragment manager restores.
            // Fields such as cancelCode on the returned dialog are reassigned from the arguments
            // in onContentCreated.
            GeneralPurposeDialog2 d = new GeneralPurposeDialog2();
            d.setArguments(args);
            return d;
        }

        /**
         * Show dialog with a random tag.
         *
         * @param fm fragment manager to show the dialog in
         */
        public void showDefault(FragmentManager fm) {
            // The tag is not returned, so findDialog cannot locate this dialog later.
            String tag = CryptoUtils.randomHex();
            build().show(fm, tag);
        }

        /**
         * Show dialog with the given tag.
         *
         * @param fm  fragment manager to show the dialog in
         * @param tag needed tag
         */
        public void showWithTag(FragmentManager fm, String tag) {
            build().show(fm, tag);
        }
    }

}
