/*
 * Collects three text inputs and a free message for gifting a voucher by mail. It then hands the
 * voucher, amount, price and a ThreeStringParcel to VoucherDetailFragment2; the parcel holds the
 * form's subtitle, its icon url and the message. Views are bound in onRestoreExtraState, where the
 * third field is prefilled with the token from AuthTokenService. onResume wires each field's
 * streams and the controller's result stream into a CompositeDisposable that onPause disposes. The
 * view model is created as an EmailFormState but is also cast to TransferState, so it must be both
 * types.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

public class VoucherGiftingFragment extends BaseFragment {

    public TextInputLayout firstLayout;
    public TextInputLayout secondLayout;
    public TextInputLayout thirdLayout;
    public EditText firstField;
    public EditText secondField;
    public EditText thirdField;
    public EditText messageField;
    public TextView firstError;
    public TextView secondError;
    public TextView thirdError;
    public Button sendButton;

    /** Subscriptions to the input fields, disposed in onPause. */
    public CompositeDisposable subscriptions;

    /**
     * Rebuilt on every send tap and passed on; no other shown code in this class reads it.
     */
    public ThreeStringParcel giftingMail;

    /**
     * Registered on rootView's tree observer in onRestoreExtraState and removed in onPause, so
     * onPause depends on onRestoreExtraState having run first.
     */
    public GlobalLayoutListener layoutListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutResId = R.layout.screen_voucher_details_gifting_mail;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Resize the window when the keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRestoreExtraState(final Bundle inState) {
        final Toolbar toolbar = (Toolbar) findTypedViewInRoot(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_close_fg);
        toolbar.setNavigationOnClickListener(new ClickForwarder(this));

        final TextView headingTextView = (TextView) findTypedViewInRoot(R.id.toolbar_title);
        headingTextView.setText(R.string.screen_voucher_details_gifting_mail_title);

        firstLayout  = (TextInputLayout) findViewInRoot(R.id.inputLayout1);
        firstField   = (EditText) findViewInRoot(R.id.edittext1);
        firstError   = (TextView) findViewInRoot(R.id.error1);
        secondLayout = (TextInputLayout) findViewInRoot(R.id.inputLayout2);
        secondField  = (EditText) findViewInRoot(R.id.edittext2);
        secondError  = (TextView) findViewInRoot(R.id.error2);
        thirdLayout  = (TextInputLayout) findViewInRoot(R.id.inputLayout3);
        thirdField   = (EditText) findViewInRoot(R.id.edittext3);
        thirdError   = (TextView) findViewInRoot(R.id.error3);

        // The third field starts with the current token, the same value createViewModel passes to
        // EmailFormState.
        thirdField.setText(App.get(AuthTokenService.class).getToken());

        final TextInputLayout messageLayout = (TextInputLayout) findViewInRoot(R.id.message_input_layout);
        messageField = (EditText) findViewInRoot(R.id.message_edit_text);

        sendButton = (Button) this.findViewInRoot(R.id.send_button);

        // Together these give the message field a Done key on the keyboard while its text still
        // wraps onto as many lines as it needs, since horizontal scrolling is off and the line
        // limit is Integer.MAX_VALUE.
        messageField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        messageField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        messageField.setHorizontallyScrolling(false);
        messageField.setMaxLines(Integer.MAX_VALUE);

        firstError.setVisibility(View.GONE);
        secondError.setVisibility(View.GONE);
        thirdError.setVisibility(View.GONE);

        // Disable all custom selection actions.
        final ActionMode.Callback noSelectionActions = new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) { return false; }

            @Override
            public boolean onCreateActionMode(final ActionMode mode, final Menu menu) { return false; }

            @Override
            public void onDestroyActionMode(final ActionMode mode) { }

            @Override
            public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) { return false; }
        };
        // Each callback returns false from onCreateActionMode, which stops the text-selection
        // action mode from starting, so no copy, cut or paste menu appears on these fields.
        firstField.setCustomSelectionActionModeCallback(noSelectionActions);
        secondField.setCustomSelectionActionModeCallback(noSelectionActions);
        thirdField.setCustomSelectionActionModeCallback(noSelectionActions);
        messageField.setCustomSelectionActionModeCallback(noSelectionActions);

        final Bundle args = getArguments();
        final Voucher voucher = args.getParcelable("VOUCHER_DETAILS");
        // Bundle.getDouble returns 0.0 for a missing key, so amount and price are never null even
        // without these extras.
        final Double amount = args.getDouble("EXTRA_VOUCHER_AMOUNT");
        final Double price = args.getDouble("EXTRA_VOUCHER_PRICE");
        final String disclaimerText = args.getString("EXTRA_DISCLAIMER_TEXT");
        // The voucher and extras are read once here and captured by the click lambda below.
        final String context = args.getString("EXTRA_CONTEXT");
        sendButton.setOnClickListener(v -> {
            // The view model must be an EmailFormState here; its current attachment supplies the
            // subtitle and icon url, and the message is read from the field at the moment of the
            // tap.
            final Attachment attachment = ((EmailFormState) viewModel).getCurrent();
            giftingMail = new ThreeStringParcel(
                    attachment.subtitle,
                    attachment.iconUrl,
                    messageField.getText().toString()
            );

            // Each tap opens the voucher detail screen with the gifting mail attached and then
            // records a tracking event.
            VoucherDetailFragment2.startForVoucher(
                    (BaseActivity) getActivity(),
                    voucher,
                    amount,
                    price,
                    true,
                    giftingMail,
                    disclaimerText,
                    context
            );

            EventTracker.getInstance().trackSimpleEvent("Voucher gifting mail next");
        });

        final ScrollView scrollView = (ScrollView) findTypedViewInRoot(R.id.scroll_container);

        layoutListener = new GlobalLayoutListener(rootView, new GlobalLayoutListener.Callback() {
        });
        // Registers on the observer of the listener's own view field, the rootView passed above,
        // and onPause removes it through that same field.
        layoutListener.view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Casts the view model to TransferState; a result code equal to the generic_success string
        // id clears it, finishes with that code, and closes the host.
        final TransferState controller = (TransferState) viewModel;
        if (resultCode == R.string.generic_success) {
            controller.clear();
            finishWithResult(R.string.generic_success, null);
            finishHost();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final TransferState controller = (TransferState) viewModel;
        // A fresh composite is created on each resume because onPause disposes the previous one.
        subscriptions = new CompositeDisposable();

        // Editor actions are handled on the background scheduler. Text changes, focus changes
        // and the controller result are handled on the main thread.
        subscriptions.add(RxTextView.editorActions(firstField, new GiftingActionHandler(this, controller)).observeOn(SchedulerDefaults.background).subscribe(SchedulerDefaults.ON_SUBSCRIBE, SchedulerDefaults.ON_ERROR));
        // Every field gets its own GiftingTextConsumer and GiftingFocusConsumer, each built from
        // this fragment and the one shared controller.
        subscriptions.add(RxTextView.textChanges(firstField).observeOn(Schedulers.mainThread()).subscribe(new GiftingTextConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));
        subscriptions.add(RxTextView.focusChanges(firstField).observeOn(Schedulers.mainThread()).subscribe(new GiftingFocusConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));

        subscriptions.add(RxTextView.editorActions(secondField, new GiftingActionHandler(this, controller)).observeOn(SchedulerDefaults.background).subscribe(SchedulerDefaults.ON_SUBSCRIBE, SchedulerDefaults.ON_ERROR));
        subscriptions.add(RxTextView.textChanges(secondField).observeOn(Schedulers.mainThread()).subscribe(new GiftingTextConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));
        subscriptions.add(RxTextView.focusChanges(secondField).observeOn(Schedulers.mainThread()).subscribe(new GiftingFocusConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));

        subscriptions.add(RxTextView.editorActions(thirdField, new GiftingActionHandler(this, controller)).observeOn(SchedulerDefaults.background).subscribe(SchedulerDefaults.ON_SUBSCRIBE, SchedulerDefaults.ON_ERROR));
        subscriptions.add(RxTextView.textChanges(thirdField).observeOn(Schedulers.mainThread()).subscribe(new GiftingTextConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));
        subscriptions.add(RxTextView.focusChanges(thirdField).observeOn(Schedulers.mainThread()).subscribe(new GiftingFocusConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));

        // The message field gets editor-action and text-change subscriptions but no focus
        // subscription, unlike the three input fields.
        subscriptions.add(RxTextView.editorActions(messageField, new GiftingActionHandler(this, controller)).observeOn(SchedulerDefaults.background).subscribe(SchedulerDefaults.ON_SUBSCRIBE, SchedulerDefaults.ON_ERROR));
        subscriptions.add(RxTextView.textChanges(messageField).observeOn(Schedulers.mainThread()).subscribe(new GiftingTextConsumer(this, controller), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));

        // Controller results arrive on the main thread at GiftingResultConsumer; disposing in
        // onPause stops them until the next onResume.
        subscriptions.add(controller.observeResult().observeOn(Schedulers.mainThread()).subscribe(new GiftingResultConsumer(this), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (subscriptions != null) {
            subscriptions.dispose();
        }

        layoutListener.view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean onBackPressed() {
        EventTracker.getInstance().trackSimpleEvent("Voucher gifting mail back");
        // True only when the runtime object implements BackPressConsumer, which this class does not
        // declare itself.
        return (Object) this instanceof BackPressConsumer;
    }

    /**
     * Requires the VOUCHER_DETAILS argument and throws RuntimeException without it; the form state
     * starts from that voucher and the current token.
     */
    @Override
    public Parcelable createViewModel() {
        final Bundle arguments = getArguments();
        final Voucher voucher = arguments.getParcelable("VOUCHER_DETAILS");

        if (voucher == null) {
            throw new RuntimeException("Arguments can't be null");
        }

        return new EmailFormState(voucher, App.get(AuthTokenService.class).getToken());
    }

}
