/*
 * Shows one voucher's details and lets the user pick a predefined amount or type a custom one,
 * then hands off to a gifting or self-use purchase screen. onRestoreExtraState binds the views and
 * builds one circled amount view per variant from the VOUCHER_DETAILS argument. Variant clicks and
 * the two action buttons call the VoucherPresenter view model. onResume subscribes to typed
 * amounts and to the presenter's state stream, whose cases redraw the selection, the discount
 * texts and the buttons, or start the purchase; onPause disposes those subscriptions. onResume
 * reads views that onRestoreExtraState assigns, so binding must happen first.
 */
package unnamed;


import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.widgets.AmountEditText;
import de.welnezo.finanzassistent.widgets.CircledAmountView;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoucherDetailFragment extends BaseVoucherFragment {

    /**
     * Also used as the fragment manager tag when the loading dialog is shown.
     */
    public static final String TAG = VoucherDetailFragment.class.getSimpleName();
    public View discountLayout;
    public TextView discountTitleText;
    public ImageView voucherImage;
    public TextView discountNoteView;
    public View actionsLayout;
    public TextView selectedAmountText;
    public AmountEditText amountEditText;
    public TextInputLayout amountInputLayout;
    public Button selfUseButton;
    public Button giftButton;
    public TextView errorText;
    public ProgressBar progressBar;
    /**
     * Filled in onRestoreExtraState in variant list order. Lookups with null or with a variant not
     * in the map return null, so callers check the result before using it.
     */
    public HashMap<VoucherVariant, CircledAmountView> amountViews = new HashMap<>();
    public CompositeDisposable disposables;
    /**
     * Set just before a variant click clears the text field. The text-change filter in onResume
     * consumes it and drops that single change.
     */
    public boolean skipNextTextChange = false;
    public ScrollView scrollView;
    /**
     * The variant last highlighted by applySelectedState. Case 4 of the state stream reads its
     * amount, price and discount to build the purchase.
     */
    public VoucherVariant selectedAmount;
    public AmountKeyboardController amountKeyboard;
    /** Shown while the terms load (state 4). */
    public LoadingDialogFragment loadingDialog;

    /**
     * Dismisses only a dialog that is currently added. dismissAllowingStateLoss lets this run even
     * after instance state was saved, where a plain dismiss would throw.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstancedState) {
        final Toolbar toolbar = (Toolbar) findViewInRoot(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar arrow routes through the activity's back handling, so onBackPressed below
        // also runs for it.
        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        ((TextView) findViewInRoot(R.id.toolbar_title)).setText(R.string.voucher_details_title);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The question item is consumed with no action; returning true ends dispatch
                    // for it. Other items return false.
                    case R.id.menu_question:
                        return true;
                }
                return false;
            }
        });
        toolbar.inflateMenu(R.menu.menu_voucher);

        voucherImage = (ImageView) findViewInRoot(R.id.voucher_main_picture);
        discountTitleText = (TextView) findViewInRoot(R.id.voucher_discount_title);
        discountNoteView = (TextView) findViewInRoot(R.id.voucher_discount_notice);
        discountLayout = findViewInRoot(R.id.voucher_discount_section);
        final LinearLayout amountSelectionLayout = (LinearLayout) findViewInRoot(R.id.voucher_button_layout);
        selectedAmountText = (TextView) findViewInRoot(R.id.voucher_amount_text);
        amountInputLayout = (TextInputLayout) findViewInRoot(R.id.voucher_selection_input_layout);
        findViewInRoot(R.id.voucher_input_button);
        amountEditText = (AmountEditText) findViewInRoot(R.id.voucher_amount_edit_text);
        final TextView hintText = (TextView) findViewInRoot(R.id.voucher_legal_notice);
        selfUseButton = (Button) findViewInRoot(R.id.voucher_myself_button);
        actionsLayout = findViewInRoot(R.id.voucher_actions_layout);
        giftButton = (Button) findViewInRoot(R.id.voucher_gift_button);
        errorText = (TextView) findViewInRoot(R.id.pop_limit_warning);
        scrollView = (ScrollView) findViewInRoot(R.id.scroll_view);
        progressBar = (ProgressBar) findViewInRoot(R.id.progress_bar);
        Drawable background = AppCompatResources.getDrawable(getActivity(), R.drawable.pill_shadow);
        ViewUtils.setBackground(discountNoteView, background);

        Voucher voucher = (Voucher) getArguments().getParcelable("VOUCHER_DETAILS");
        VoucherDetails details = voucher.voucherDetails;

        // Picks the header picture: the standard detail picture unless the host is busy or it is
        // empty, then the big one, else null. For example a busy host with both paths set uses
        // picturePathDetailBig. A null result is replaced by the first variant's picturePath
        // inside the loop.
        String detailBig = !isHostBusy() && !TextUtils.isEmpty(voucher.picturePathDetailStd) ? voucher.picturePathDetailStd : !TextUtils.isEmpty(voucher.picturePathDetailBig) ? voucher.picturePathDetailBig : null;
        for (final VoucherVariant variant : details.voucherVariants) {
            CircledAmountView amountView = (CircledAmountView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_voucher_circled_amount_view, amountSelectionLayout, false);
            // Looks for a trailing decimal part to choose the format. "25.00" gives ".00" and "25"
            // gives no match, so both use the whole-euro format. "12.50" gives ".50", so it uses
            // the full euro format plus extra padding. A non-numeric amount makes Double.valueOf
            // throw NumberFormatException.
            Matcher matcher = Pattern.compile("[.][0-9]+$").matcher(variant.amount);
            String text = matcher.find() ? matcher.group() : null;
            if(TextUtils.isEmpty(text) || text.equals(".00")){
                amountView.setText(AmountFormatter.formatEuroWhole(Double.valueOf(variant.amount)));
            }else{
                amountView.setText(AmountFormatter.formatEuro(Double.valueOf(variant.amount)));
                final int textPadding = (int) getResources().getDimension(R.dimen.padding_small);
                amountView.setPadding(textPadding, textPadding, textPadding, textPadding);
            }


            amountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //clear input if one is set
                    VoucherPresenter presenter = (VoucherPresenter) VoucherDetailFragment.this.viewModel;

                    // The flag must be set before setText so the resulting text change is filtered
                    // out. Otherwise, after the debounce, the empty field would be passed to
                    // presenter.onAmountChanged.
                    skipNextTextChange = true;
                    amountEditText.setText("");
                    clearAmountError();

                    // clear focus after clearing text
                    amountEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            amountEditText.clearFocus();
                        }
                    }, 500);

                    // set selection after clearing
                    presenter.applyDiscount(variant);

                }
            });
            amountSelectionLayout.addView(amountView);
            amountViews.put(variant, amountView);
            // without a detail picture the first variant picture is shown
            if (detailBig == null) {
                // Only the first variant can fill this, because detailBig is no longer null
                // afterwards.
                detailBig = variant.picturePath;
            }
        }

        // Replacing "h4>" turns both <h4> and </h4> into bold tags, and each opening <p> becomes a
        // line break before Html.fromHtml renders it.
        String hintLegalContent = details.hintLegal.replaceAll("h4>", "b>").replaceAll("<p>", "<br>");
        hintText.setText(Html.fromHtml(hintLegalContent));
        progressBar.setVisibility(View.VISIBLE);
        // With no picture path at all, no load is started.
        if (!TextUtils.isEmpty(detailBig))
            ImageLoader.with(getContext())
                    .load(detailBig)
                    .dontAnimate()
                    .transition(DrawableTarget.create())
                    .listener(new ImageTarget2(progressBar))
                    .into(voucherImage);

        amountEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        amountEditText.setMinusAllowed(false);
        amountEditText.showCurrencySymbol = true;
        amountEditText.updateDisplayText();
        // The custom amount field is offered only when both bounds exist. Its hint shows the
        // bounds with any trailing decimals cut, so "10.00" and "250.00" appear as "10" and "250".
        if (!TextUtils.isEmpty(details.customAmountFrom) && !TextUtils.isEmpty(details.customAmountTo)) {
            amountInputLayout.setHint(getString(R.string.voucher_enter_value_label_hint,
                    details.customAmountFrom.replaceAll("[.][0-9]+$", ""),
                    details.customAmountTo.replaceAll("[.][0-9]+$", "")));
            amountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean focus) {
                    if (focus) {
                        // The scroll target is the field's Y position plus 120 dp converted to
                        // pixels. At density 2.0 that adds 240 px, so a field at Y 800 scrolls to
                        // 1040. No scroll is posted when the view is already there.
                        float offsetDp = 120;
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, getResources().getDisplayMetrics());
                        final int targetPos = (int) (amountEditText.getY() + px);
                        if(scrollView.getScrollY() != targetPos){
                            scrollView.postDelayed(() -> {
                                scrollView.scrollTo(0, targetPos);
                            }, 500);
                        }
                    } else {
                        // On focus loss the gray styling is restored only when the input layout
                        // shows no error.
                        if (!amountInputLayout.isErrorEnabled()) {
                            clearAmountError();
                            amountEditText.postInvalidate();
                        }
                    }
                }
            });
        } else {
            amountInputLayout.setVisibility(View.GONE);
        }

        // A null allowedAsGift counts as false. The whole actions layout and the gift button both
        // follow this one flag.
        final boolean allowedGift = ObjectUtils2.valueOrDefault(voucher.voucherDetails.allowedAsGift, false);
        final int visibility = allowedGift ? View.VISIBLE : View.GONE;
        actionsLayout.setVisibility(visibility);
        giftButton.setVisibility(visibility);

        amountKeyboard = new AmountKeyboardController(this, (AmountKeyboardView) findViewInRoot(R.id.keyboard_view), false);
        // The amount keyboard is bound to the edit text here; onBackPressed later asks it to
        // close.
        amountKeyboard.attach(amountEditText, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));

        selfUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherPresenter presenter = (VoucherPresenter) VoucherDetailFragment.this.viewModel;
                // Self use passes false and gift passes true. The purchase itself starts in case 4
                // of the state stream, which branches on the state's giftFlow.
                presenter.load(false);
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherPresenter presenter = (VoucherPresenter) VoucherDetailFragment.this.viewModel;
                presenter.load(true);
            }
        });
    }

    /**
     * Resets the field to its neutral look: no error, gray text and a gray underline tint.
     */
    public void clearAmountError() {
        amountEditText.setError(null);
        amountEditText.setTextColor(getContext().getColor(R.color.postGray80));
        ColorStateList colorStateList = ColorStateList.valueOf(getContext().getColor(R.color.postGray80));
        // The tint must be set as well as the text color, because case 7 marks the field with
        // setError.
        amountEditText.setBackgroundTintList(colorStateList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes finish the host with RESULT_OK when the same result code comes back.
        // 2106 is the code this fragment uses to start the gifting screen.
        if (requestCode == 2104 && resultCode == 2131822165) {
            deliverResult(Activity.RESULT_OK, null);
            finishHost();
        } else if (requestCode == 2106 && resultCode == 2131822165) {
            deliverResult(Activity.RESULT_OK, null);
            finishHost();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.voucher_detail_main;
        // Canceled is set as the starting result, so the host reports cancellation unless
        // onActivityResult later delivers RESULT_OK.
        deliverResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        optionsMenu = menu;
        setHasOptionsMenu(true);
        inflater.inflate(R.menu.menu_voucher, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Consumed with no action, as in the toolbar listener; other items go to the
            // superclass.
            case R.id.menu_question:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The composite holds the text and state subscriptions made in onResume. Disposing it
        // stops view updates while paused, and onResume builds a fresh composite each time.
        if (disposables != null) {
            disposables.dispose();
        }
        // createViewModel builds a DiscountSelection, so this cast holds. A pending request is
        // disposed and dropped so no response is handled while paused.
        DiscountSelection selection = (DiscountSelection) viewModel;
        Resettable request = selection.subscription;
        if (request != null && !request.isActive()) {
            selection.subscription.reset();
        }
        selection.subscription = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        VoucherPresenter presenter = (VoucherPresenter) this.viewModel;

        disposables = new CompositeDisposable();
        // Typed changes, minus the one skipped after a variant click, go through DebouncedSource
        // with an 800 ms window on ApiConfig.scheduler. Each emission that reaches the consumer
        // forwards the field's amount to the presenter.
        disposables.add(new DebouncedSource<>(RxTextView.textChanges(amountEditText)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence event) throws Exception {
                        // ignore the change caused by clearing the input on a variant click
                        if (skipNextTextChange) {
                            skipNextTextChange = false;
                            return false;
                        }
                        return true;
                    }
                }), 800L, TimeUnit.MILLISECONDS,
                        ApiConfig.scheduler
                ).observeOn(ApiConfig.scheduler
        ).subscribe(new ThrowingConsumer2<CharSequence>() {
            @Override
            public void accept(CharSequence text) throws Exception {
                // Reads the field's amount text at delivery time rather than the emitted
                // characters, so the presenter gets whatever the field holds then.
                String userInput = amountEditText.getAmountText();
                presenter.onAmountChanged(userInput);
            }
        }, SchedulerDefaults.ON_ERROR));

        // State is observed on the main thread because every branch below touches views.
        disposables.add(presenter.getState()
                .observeOn(Schedulers.mainThread())
                .subscribe(new ThrowingConsumer2<VoucherDetailState>() {
                    @Override
                    public void accept(VoucherDetailState voucherDetailState) throws Exception {

                        // The state id is mapped to a case number through VoucherStateMapping. Ids
                        // without an entry map to 0, which, like 5, has no branch here; for those
                        // only the loading check below runs.
                        switch (VoucherStateMapping.stateOrdinalMap[Bits.ordinal(voucherDetailState.stateName)]) {
                            case 2:
                                applyInputState(voucherDetailState);
                                break;
                            case 7:
                                // Out-of-range custom amount: shows the allowed bounds with
                                // decimals cut and marks the field with an empty error message.
                                errorText.setText(getString(R.string.voucher_range_warning,
                                        voucherDetailState.voucher.voucherDetails.customAmountFrom.replaceAll("[.][0-9]+$", ""),
                                        voucherDetailState.voucher.voucherDetails.customAmountTo.replaceAll("[.][0-9]+$", "")));
                                errorText.setVisibility(View.VISIBLE);
                                updateDiscountInfo(voucherDetailState);
                                amountEditText.setError("");
                                amountEditText.setTextColor(getContext().getColor(R.color.postGray80));
                                break;
                            case 3:
                                applySelectedState(voucherDetailState);
                                break;
                            case 1:
                                updateDiscountInfo(voucherDetailState);
                                errorText.setVisibility(View.GONE);
                                // selectedAmount may be null here; the map lookup then finds
                                // nothing and nothing changes.
                                setAmountSelected(selectedAmount, false);
                                selfUseButton.setEnabled(false);
                                giftButton.setEnabled(false);
                                clearAmountError();
                                break;
                            case 6:
                                // Either part, both or neither may apply, depending on which
                                // values the state carries.
                                if (!TextUtils.isEmpty(voucherDetailState.customAmount)) {
                                    applyInputState(voucherDetailState);
                                }
                                if (voucherDetailState.selectedVariant != null) {
                                    applySelectedState(voucherDetailState);
                                }
                                break;
                            case 4:
                                final Voucher voucher = (Voucher) getArguments().getParcelable("VOUCHER_DETAILS");
                                final String voucherName = voucher.productName + ",";
                                final Double selectionValue = amountEditText.getAmount();
                                final Double predefinedValue = selectedAmount != null ? Double.valueOf(selectedAmount.amount) : null;
                                Double displayedPrice = selectedAmount != null ? Double.valueOf(selectedAmount.price) : null;
                                final boolean isPreDefinedDiscounted = selectedAmount != null && !TextUtils.isEmpty(selectedAmount.discountPercentage);
                                // Despite the name, this is true when the text field holds an
                                // amount, meaning a custom amount is entered.
                                final boolean isPreDefinedAmount = selectionValue != null;
                                final boolean isPreDefinedAmountDiscounted = selectionValue != null && selectionValue.equals(predefinedValue);
                                final String analyticsContext;
                                final boolean isGiftFlow = voucherDetailState.giftFlow;
                                final String disclaimer = voucherDetailState.disclaimerText;
                                final Double purchaseAmount;
                                // Worked cases for a variant with amount 50, price 45 and a
                                // discount percentage. Typed 50: it equals the variant amount and
                                // the variant is discounted, so the price stays 45 and the context
                                // ends "custom,...,yes". Typed 30: price and amount both become
                                // 30, ending "no". Nothing typed: price 45, amount 50, "fix",
                                // "yes".
                                if (isPreDefinedAmount) {
                                    if (!isPreDefinedAmountDiscounted || !isPreDefinedDiscounted) {
                                        displayedPrice = selectionValue;
                                    }
                                    purchaseAmount = selectionValue;
                                    analyticsContext = voucherName + displayedPrice + ",custom,"
                                            + (isGiftFlow ? "gifting" : "self purchase") + ','
                                            + (isPreDefinedAmountDiscounted && isPreDefinedDiscounted ? "yes" : "no");

                                } else {
                                    analyticsContext = voucherName + displayedPrice + ",fix,"
                                            + (isGiftFlow ? "gifting" : "self purchase") + ','
                                            + (isPreDefinedDiscounted ? "yes" : "no");
                                    purchaseAmount = predefinedValue;
                                }

                                // The gift flow opens VoucherGiftingFragment in a hosted activity
                                // with request code 2106, passing the voucher, amount, price,
                                // disclaimer and analytics context. Unboxing purchaseAmount and
                                // displayedPrice here throws if either is null.
                                if (isGiftFlow) {
                                    final ComponentActivity activity = getActivity();
                                    double amountValue = purchaseAmount;
                                    double priceValue = displayedPrice;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("VOUCHER_DETAILS", voucher);
                                    bundle.putDouble("EXTRA_VOUCHER_AMOUNT", amountValue);
                                    bundle.putDouble("EXTRA_VOUCHER_PRICE", priceValue);
                                    bundle.putString("EXTRA_DISCLAIMER_TEXT", disclaimer);
                                    bundle.putString("EXTRA_CONTEXT", analyticsContext);
                                    activity.startActivityForResult(SingleFragmentHostNoTitleActivity.createIntent(activity,
                                            VoucherGiftingFragment.class, bundle), 2106);

                                    EventTracker.getInstance().trackEvent("Voucher gifting", analyticsContext);

                                } else {
                                    // Self use passes the same values to VoucherDetailFragment2
                                    // instead.
                                    VoucherDetailFragment2.startForVoucher((BaseActivity) getActivity(), voucher,
                                            purchaseAmount,
                                            displayedPrice,
                                            false, null, disclaimer, analyticsContext);

                                    EventTracker.getInstance().trackEvent("Voucher self use", analyticsContext);
                                }
                                break;
                        }

                        // This check uses the raw state name, not the mapped case number. Every
                        // other state closes the dialog through hideLoading.
                        if (voucherDetailState.stateName == 4) {
                            // show loading
                            Fragment fragment = loadingDialog;
                            // One dialog instance is reused and shown only if not already added,
                            // so repeated loading states don't stack dialogs.
                            if (fragment == null || !fragment.isAdded()) {
                                FragmentManager ft = getFragmentManager();
                                if (loadingDialog == null)
                                    loadingDialog = new LoadingDialogFragment();
                                loadingDialog.setCancelable(true);
                                loadingDialog.setArguments(new Bundle());
                                loadingDialog.showNow(ft, TAG);
                            }
                        } else {
                            hideLoading();
                        }
                    }
                }, SchedulerDefaults.ON_ERROR)

        );
    }

    /**
     * Refills the field from state.customAmount only when it is empty, so text the user is typing
     * is never replaced. Both buttons are then enabled exactly when the field holds text.
     */
    public final void applyInputState(VoucherDetailState state) {
        clearAmountError();
        errorText.setVisibility(View.GONE);
        final boolean isEditTextValueEmpty = TextUtils.isEmpty(amountEditText.getAmountText());
        final boolean isValueAmountValid = !TextUtils.isEmpty(state.customAmount);
        if (isValueAmountValid && isEditTextValueEmpty) {
            amountEditText.setText(state.customAmount);
        }
        updateDiscountInfo(state);
        final boolean isFilledValueEmpty = TextUtils.isEmpty(amountEditText.getAmountText());
        selfUseButton.setEnabled(!isFilledValueEmpty);
        giftButton.setEnabled(!isFilledValueEmpty);
    }

    /**
     * Removes the highlight from the previous variant before highlighting the new one. Without a
     * variant in the state, selectedAmount keeps its old value but its view stays unhighlighted
     * and both buttons are disabled.
     */
    public final void applySelectedState(VoucherDetailState state) {
        errorText.setVisibility(View.GONE);
        if (selectedAmount != null) {
            CircledAmountView amountView = amountViews.get(selectedAmount);
            if (amountView != null)
                amountView.setSelected(false);
        }

        VoucherVariant variant = state.selectedVariant;
        final boolean isValueAmountPresent = (variant != null);
        if (isValueAmountPresent) {

            setAmountSelected(variant, true);
            selectedAmount = variant;
            progressBar.setVisibility(View.VISIBLE);
            // Picture order: standard detail picture unless the host is busy or it is empty, then
            // the big detail picture, then the variant's own picture.
            String futurePic = !isHostBusy() && !TextUtils.isEmpty(selectedAmount.picturePathDetailStd) ? selectedAmount.picturePathDetailStd : !TextUtils.isEmpty(selectedAmount.picturePathDetailBig) ? selectedAmount.picturePathDetailBig : selectedAmount.picturePath;
            if (!TextUtils.isEmpty(futurePic))
                ImageLoader.with(getContext())
                        .load(futurePic)
                        .dontAnimate()
                        .transition(DrawableTarget.create())
                        .listener(new ImageTarget2(progressBar))
                        .into(voucherImage);

            updateDiscountInfo(state);
        }


        selfUseButton.setEnabled(isValueAmountPresent);
        giftButton.setEnabled(isValueAmountPresent);

        clearAmountError();
    }

    /**
     * The price label shows only with a selected variant, and the whole discount section hides
     * when the state has no discount text, which also hides the price label again.
     */
    public final void updateDiscountInfo(VoucherDetailState state) {
        if (state.selectedVariant != null) {
            selectedAmountText.setVisibility(View.VISIBLE);
            selectedAmountText.setText(getString(R.string.voucher_amount_label_hint,
                    AmountFormatter.formatEuro(Double.parseDouble(state.selectedVariant.price))));
        } else {
            selectedAmountText.setVisibility(View.INVISIBLE);
        }
        if (state.discountText != null) {
            discountLayout.setVisibility(View.VISIBLE);
            discountTitleText.setVisibility(View.VISIBLE);
            if (state.flagText != null) {
                discountNoteView.setVisibility(View.VISIBLE);
                discountNoteView.setText(state.flagText);
            } else {
                discountNoteView.setVisibility(View.GONE);
            }

            String discountText;
            final String rawDiscount = state.discountText;
            // The two marker values pick fixed strings. Any other text uses the amount template
            // when a variant is selected, with "50.00" shown as "50", or is displayed as is.
            if (rawDiscount.equals("DISCOUNT_TEXT_I")) {
                discountText = getString(R.string.voucher_discount_don_text_I);
            } else if (rawDiscount.equals("DISCOUNT_TEXT_II")) {
                discountText = getString(R.string.voucher_discount_don_text_II);
            } else if (state.selectedVariant != null) {
                discountText = getString(R.string.voucher_discount_don_text_III,
                        state.selectedVariant.amount.replaceAll("[.][0-9]+$", ""));
            } else {
                discountText = state.discountText;
            }

            discountTitleText.setText(discountText);
        } else {
            discountLayout.setVisibility(View.INVISIBLE);
            discountTitleText.setVisibility(View.INVISIBLE);
            selectedAmountText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns a DiscountSelection built with the IO scheduler and BankApi. The presenter casts
     * elsewhere and the cast in onPause depend on this type.
     */
    @Override
    public Parcelable createViewModel() {
        // The voucher argument is required. onRestoreExtraState reads the same argument.
        final Voucher voucherPam = (Voucher) getArguments().getParcelable("VOUCHER_DETAILS");
        // A missing argument fails here with a RuntimeException.
        if (voucherPam == null)
            throw new RuntimeException("Arguments can't be null");
        final BankApi bankApi = App.getService(BankApi.class);

        return new DiscountSelection(voucherPam, ApiConfig.IO_SCHEDULER, bankApi);
    }

    /**
     * Unknown or null variants are ignored because the map lookup returns null.
     */
    public final void setAmountSelected(VoucherVariant variant, boolean selected) {
        CircledAmountView amountView = amountViews.get(variant);
        if (amountView != null)
            amountView.setSelected(selected);
    }

    @Override
    public boolean onBackPressed() {
        // The event is tracked on every back press, even when only the keyboard closes.
        EventTracker.getInstance().trackSimpleEvent("Voucher amount back");
        boolean shownHidden = amountKeyboard.closeIfOpen();
        // When the keyboard was open, closing it and clearing focus consumes the back press.
        if (shownHidden) {
            amountEditText.clearFocus();
            return true;
        }
        // Otherwise the press counts as consumed only when this fragment is a BackPressConsumer.
        return (Object) this instanceof BackPressConsumer;
    }
}
