/*
 * Shows a voucher order summary, lets the user pick a debit account and confirm, and drives the
 * follow-up screens from VoucherOverview states emitted by a BestSignAuthModel presenter.
 * createViewModel builds the presenter from the fragment arguments and starts its first fetch;
 * onRestoreExtraState fills the static views from the same arguments and wires the dropdown and
 * confirm buttons. onResume subscribes to the presenter's status and handles each state by
 * updating the progress dialog, account views and banner. It then switches on
 * VoucherStateSwitchMap to open the account picker (request 2101), the authorization dialog
 * (request 2102) or the confirmation screen, and onActivityResult routes those two request codes
 * back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.DataImportService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class VoucherSummaryFragment extends BaseVoucherFragment implements AccountDropdownView.Listener {

    public static final int defaultFlags = 0;

    /**
     * Subscription to the presenter's status stream, made in onResume and replaced on every
     * resume.
     */
    public Resettable stateSubscription;

    public AccountDropdownView accountSelector;
    public InfoBannerView messagePanel;
    /**
     * Restored from saved state; while it is true, every state emission reopens the account
     * dropdown.
     */
    public boolean accountListVisible = false;

    public Button confirmButton;
    public Button accountListButton;
    /**
     * Holds the EXTRA_CONTEXT argument, which is sent along with the tracking event once a
     * purchase finishes in case 7.
     */
    public String sourceContext;
    /** Shown while the presenter works (a disabled state). */
    public LoadingDialogFragment progressDialog;

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findTypedViewInRoot(R.id.toolbar);
        toolbar.setNavigationIcon(2131231179);
        toolbar.setNavigationOnClickListener(new RetryClickListener(this));
        TextView title = (TextView) findTypedViewInRoot(R.id.title);
        title.setText(2131822164);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

        // The arguments must hold VOUCHER_DETAILS plus a non-zero amount and price;
        // createViewModel throws otherwise, so these reads expect valid values.
        Bundle arguments = getArguments();
        Voucher voucher = (Voucher) arguments.getParcelable("VOUCHER_DETAILS");
        double amount = arguments.getDouble("EXTRA_VOUCHER_AMOUNT");
        double price = arguments.getDouble("EXTRA_VOUCHER_PRICE");
        sourceContext = arguments.getString("EXTRA_CONTEXT");

        View warningView = findTypedViewInRoot(R.id.warning);
        TextView priceView = (TextView) findTypedViewInRoot(R.id.amount_price);
        TextView productNameView = (TextView) findTypedViewInRoot(R.id.product_name);
        TextView amountView = (TextView) findTypedViewInRoot(R.id.amount_value);
        TextView descriptionView = (TextView) findTypedViewInRoot(R.id.description_list);
        ImageView productImage = (ImageView) findTypedViewInRoot(R.id.media_layout);
        accountListButton = (Button) findTypedViewInRoot(R.id.accountDropdownBtn);
        TextView giftAdressName = (TextView) findTypedViewInRoot(R.id.gift_adress);
        TextView giftLabel = (TextView) findTypedViewInRoot(R.id.gifting);
        View giftDelimiter = findTypedViewInRoot(R.id.gift_delimiter);
        confirmButton = (Button) findTypedViewInRoot(R.id.btnSend);

        // InfoBannerView and AccountDropdownView get the same two containers, and this fragment is
        // the dropdown's listener.
        messagePanel = new InfoBannerView(getActivity(), (RelativeLayout) findTypedViewInRoot(R.id.top_accountlist),findTypedViewInRoot(R.id.top_message));
        accountSelector = new AccountDropdownView(getActivity(), (RelativeLayout) findTypedViewInRoot(R.id.top_accountlist), (RelativeLayout) findTypedViewInRoot(R.id.top_message), this);

        // Generic title, replaced below by a formatted one when the voucher has a non-empty
        // productName.
        String productTitle = getString(2131822160);

        String productName = voucher.productName;

        if (!TextUtils.isEmpty(productName)) {
            // The format resource receives productName as its only argument.
            productTitle = String.format(getString(2131822162), productName);
        }
        productNameView.setText(productTitle);
        // German grouping with exactly two decimals: 1234.5 becomes "1.234,50", and because the
        // integer part is optional, 0.5 becomes ",50".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        decimalFormat.applyPattern("#,###.00");
        String formatAmount = decimalFormat.format(amount);
        String formatPrice = decimalFormat.format(price);
        // The same format string wraps both the amount and the price.
        String amountFormat = getString(2131822157);
        formatAmount = String.format(amountFormat, formatAmount);
        formatPrice = String.format(amountFormat, formatPrice);
        amountView.setText(formatAmount);
        priceView.setText(formatPrice);
        // The warning appears only when the price is below the amount, for example amount 25 and
        // price 20; equal values hide it.
        int visibility = price < amount ?  View.VISIBLE : View.GONE;
        warningView.setVisibility(visibility);

        VoucherVariant voucherVariant;

        List<VoucherVariant> voucherVariants = voucher.voucherDetails.voucherVariants;
        // Index of the first variant whose price equals amount exactly as a double, or -1 when
        // none matches; only that variant's pictures are considered below.
        int idx = -1;
        for (int i = 0; i < voucherVariants.size(); i++) {
            voucherVariant = voucherVariants.get(i);
            if (Double.valueOf(voucherVariant.price).doubleValue() == amount) {
                idx = i;
                break;
            }

        }

        // isHostBusy() chooses between the Std and Big pictures, preferring the matched variant's
        // picture and then the voucher's own. The last branch takes the voucher's Big picture
        // whatever isHostBusy() returns, and path stays null when every candidate is empty.
        String path = null;
        if (!isHostBusy()  && idx != -1 && !TextUtils.isEmpty(voucherVariants.get(idx).picturePathDetailStd)){
            path = voucherVariants.get(idx).picturePathDetailStd;
        }else  if(isHostBusy()  && idx != -1 && !TextUtils.isEmpty(voucherVariants.get(idx).picturePathDetailBig)){
            path = voucherVariants.get(idx).picturePathDetailBig;
        } else if(!isHostBusy() && !TextUtils.isEmpty(voucher.picturePathDetailStd)){
            path = voucher.picturePathDetailStd;
        } else if(!TextUtils.isEmpty(voucher.picturePathDetailBig)){
            path = voucher.picturePathDetailBig;
        }
        // Glide loads the chosen path, which may be null, into the product image.
        Glide.with(getContext()).load(path).into(productImage);

        //Obtain the instance of html and reformat it before setting it to the textview
        VoucherDetails detail = voucher.voucherDetails;
        String hint = detail.hintPaymentRecipient;
        if (detail != null && !TextUtils.isEmpty(hint)) {
            // Turns both <h4> and </h4> into bold tags and each opening <p> into a line break, so
            // "<h4>Note</h4><p>Text</p>" becomes "<b>Note</b><br>Text</p>" before Html.fromHtml
            // parses it.
            hint = hint.replaceAll("h4>", "b>");
            hint = hint.replaceAll("<p>", "<br>");
            Spanned html = Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY);
            descriptionView.setText(html);
        }

        ThreeStringParcel addressObject = (ThreeStringParcel) arguments.getParcelable("EXTRA_VOUCHER_GIFTING_ADRESS");
        boolean isgiftingAdress = arguments.getBoolean("EXTRA_VOUCHER_GIFT");
        // The gift views appear only for gift orders; the recipient name is set only when the
        // address parcel is present, and otherwise the view keeps its existing text.
        if (isgiftingAdress) {
            if (addressObject != null)
                giftAdressName.setText(addressObject.first);
            giftAdressName.setVisibility(View.VISIBLE);
            giftLabel.setVisibility(View.VISIBLE);
            giftDelimiter.setVisibility(View.VISIBLE);
        }

        if (savedInstanceState != null) {
            // Only the flag is restored here; the dropdown itself is reopened when the first state
            // arrives after onResume.
            accountListVisible = savedInstanceState.getBoolean("IS_ACCOUNT_LIST_VISIBLE");
        }

        // Hides the info banner if it is showing, then toggles the dropdown: it is shown when its
        // container is hidden or absent, and hidden otherwise. The containers passed to show are
        // null when rootView is null.
        accountListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean bannerVisible = false;
                View container = messagePanel.container;
                if (container != null && container.getVisibility() == View.VISIBLE) {
                    bannerVisible = true;
                }

                if (bannerVisible) {
                    container = messagePanel.container;
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                }

                boolean accountDropdown = false;
                container = accountSelector.dropdownContainer;
                if (container != null && container.getVisibility() == View.VISIBLE) {
                    accountDropdown = true;
                }

                if (!accountDropdown) {
                    accountSelector.show((RelativeLayout) (rootView != null ? rootView.findViewById(R.id.top_accountlist) : null), (RelativeLayout) (rootView != null ? rootView.findViewById(R.id.top_message) : null));
                } else {
                    accountSelector.hide();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Locks the presenter, as createViewModel does, so the state checks and the
                // refresh start see one consistent state.
                BestSignAuthModel presenter = (BestSignAuthModel) viewModel;
                synchronized (presenter) {
                    VoucherOverview voucherOverview = presenter.getState();
                    // Nothing happens while work is running (the state is disabled) or before an
                    // account is selected; otherwise fetchAccounts runs on the presenter's
                    // scheduler.
                    if (!voucherOverview.enabled) {
                        return;
                    }


                    GiroAccount account = presenter.getState().account;
                    if (account == null) {
                        return;
                    }
                    // Errors, completion and subscription go to the SchedulerDefaults handlers, so
                    // ConfirmConsumer receives only the emitted results.
                    presenter.repository.fetchAccounts().subscribeOn(presenter.scheduler).subscribe(new ConfirmConsumer(presenter), SchedulerDefaults.ON_ERROR, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2101 comes from the account picker dialog opened in case 8 and 2102 from the
        // authorization dialog opened in case 9; any other request code is ignored.
        if (requestCode != 2101) {
            if (requestCode != 2102) {
                return;
            }

            // Without a presenter, the authorization result is ignored.
            ParcelableController model = (ParcelableController) viewModel;
            if (model == null) {
                return;
            }
            // 2131822165 is the same code this fragment passes to finishWithResult in case 7; a
            // match calls disconnect, and any other result calls close.
            if (resultCode == 2131822165) {
                model.disconnect();
            } else {
                model.close();
            }

        } else {
            // The picker result is handled through runWhenResumed, wrapped in AccountPickerResult
            // together with the result code and data.
            runWhenResumed(new AccountPickerResult(this, resultCode, data));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied to the context theme in onCreate, before the fragment's view is created.
        getContext().getTheme().applyStyle(2131886888, true);
        layoutResId = 2131493071;
        // Records RESULT_CANCELED up front; case 7 later finishes with a different code.
        deliverResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Resettable subscription = stateSubscription;
        if (subscription != null && !subscription.isActive()) {
            stateSubscription.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final ParcelableController model = (ParcelableController) viewModel;
        if (model != null) {
            // Each VoucherOverview is delivered through Schedulers.mainThread() because the
            // consumer below changes views and fragments.
            stateSubscription = model.observeStatus().observeOn(Schedulers.mainThread()).subscribe(new ThrowingConsumer2() {
                        @Override
                        public void accept(Object state) throws Exception {

                            VoucherOverview overview = (VoucherOverview) state;

                            VoucherSummaryFragment fragment = VoucherSummaryFragment.this;
                            Objects.requireNonNull(fragment);
                            // A disabled state means work is running: a cancelable progress dialog
                            // is shown, reusing one instance and only when it is not already
                            // added.
                            if (overview.enabled) {
                                fragment.hideProgress();
                            } else {
                                Fragment progress = fragment.progressDialog;

                                if ((progress == null || !progress.isAdded())) {
                                    FragmentManager fragmentManager = fragment.getFragmentManager();
                                    if (fragment.progressDialog == null) {
                                        fragment.progressDialog = new LoadingDialogFragment();
                                    }
                                    fragment.progressDialog.setArguments(new Bundle());
                                    fragment.progressDialog.setCancelable(true);
                                    fragment.progressDialog.showNow(fragmentManager, "PROGRESS");
                                }
                            }

                            // The dropdown receives every list, including null or empty ones.
                            fragment.accountSelector.setAccounts(overview.items);

                            List<GiroAccount> accounts = overview.items;
                            // The dropdown button only helps when there is a choice: two or more
                            // accounts show it, while null, empty or single-account lists hide it.
                            if (accounts != null && !accounts.isEmpty() && accounts.size() != 1) {
                                fragment.accountListButton.setVisibility(View.VISIBLE);
                            } else{
                                fragment.accountListButton.setVisibility(View.GONE);
                            }

                            GiroAccount account = overview.account;
                            // The name, IBAN, balance and selected account are refreshed only when
                            // the state carries an account.
                            if (account != null) {

                                TextView accountName = (TextView) fragment.findTypedViewInRoot(R.id.name);
                                String iban = account.iban;
                                TextView accountIban = (TextView) fragment.findTypedViewInRoot(R.id.account_iban);
                                TextView balanceTextView = (TextView) fragment.findTypedViewInRoot(R.id.balance);
                                accountName.setText(account.name);
                                iban = StringUtils3.formatIban(iban);
                                accountIban.setText(iban);
                                double balance = account.balance;

                                // Strictly positive balances take the first colour; 0.0 and
                                // negative balances take the second.
                                boolean isBalancePositive = balance > 0.0;

                                balanceTextView.setText(AmountFormatter.formatEuroNbsp(Double.valueOf(balance)));
                                balanceTextView.setTextColor(fragment.getResources().getColor(isBalancePositive ? 2131099843 : 2131099992));
                                // Confirm stays enabled until the state is final.
                                fragment.confirmButton.setEnabled(!overview.isFinalState());
                                fragment.accountSelector.setSelectedAccount(overview.account);
                            }

                            // accountListVisible is only set from saved state, so after recreation
                            // the dropdown is reopened on every emission.
                            if (fragment.accountListVisible) {
                                fragment.accountSelector.show((RelativeLayout) fragment.findTypedViewInRoot(R.id.top_accountlist), (RelativeLayout) fragment.findTypedViewInRoot(R.id.top_message));
                            }

                            // The banner is hidden here for non-final states; cases 11 and 12
                            // below may show it again in the same pass.
                            if (!overview.isFinalState()) {
                                if (fragment.messagePanel.container != null) {
                                    fragment.messagePanel.container.setVisibility(View.GONE);
                                }
                            }

                            BestSignAuthModel presenter = (BestSignAuthModel) fragment.viewModel;

                            // Slots the table never assigned hold 0 and land in the default
                            // branch, which throws. Cases 1 to 6 need nothing beyond the view
                            // updates above.
                            switch (VoucherStateSwitchMap.STATE_CASES[Bits.ordinal(overview.state)]) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    break;
                                // Opens the confirmation screen with overview.limit and ends this
                                // host with code 2131822165. It then tracks the event and, if the
                                // limit's IBAN matches an account in AccountRepository, starts a
                                // transaction refresh for that account.
                                case 7: {
                                    Context context = fragment.getActivity();
                                    VoucherConfirmation confirmation = overview.limit;
                                    Bundle extras = new Bundle();
                                    extras.putParcelable("VOUCHER_CONFIRMATION", confirmation);
                                    extras.putBoolean("VOUCHER_MESSAGE", false);
                                    context.startActivity(SingleFragmentHostNoTitleActivity.createIntent(context, VoucherConfirmationFragment2.class, extras));
                                    fragment.finishWithResult(2131822165, null);
                                    fragment.finishHost();

                                    // sourceContext is tracked after the host has already been
                                    // asked to finish.
                                    EventTracker.getInstance().trackEvent("Voucher Finishing Process voucher", fragment.sourceContext);
                                    Konto konto = App.get(AccountRepository.class).findByIban(overview.limit.iban);

                                    // The refresh is skipped when no account has that IBAN or the
                                    // account is not reported as active.
                                    if (konto == null || !ObjectUtils2.orDefault(konto.getIsAktiv(), false)) {
                                        break;
                                    }

                                    AccountImportState importState = App.get(AccountImportState.class);
                                    UserId sessionId = importState.getSessionId();
                                    DataImportService.startTransactionsRefresh(sessionId, konto.getKontoNr());
                                    break;
                                }
                                case 8: {
                                    FragmentManager hostFm = fragment.getFragmentManager();
                                    List<OrderItem> entries = overview.entries;
                                    String tag = "NO_ACTIVE_ACCOUNTS_DIALOG_TAG";
                                    // The picker dialog is built only when none with this tag is
                                    // attached, so repeated emissions of this state do not stack
                                    // dialogs.
                                    Fragment existingDialog = hostFm.findFragmentByTag(tag);
                                    if (existingDialog == null) {
                                        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                                        builder.titleRes = 2131822052;
                                        Bundle args = new Bundle();
                                        args.putParcelable("extraState", overview);

                                        // Copied into an ArrayList because putParcelableArrayList
                                        // requires one.
                                        ArrayList entryList = new ArrayList();

                                        for (OrderItem product : entries) {
                                            entryList.add(product);
                                        }
                                        args.putParcelableArrayList("extraDevices", entryList);
                                        args.putInt("extraText", 2131820660);
                                        // AccountPickerFragment becomes the dialog's content and
                                        // receives the state, the order items and a text resource
                                        // in its arguments.
                                        builder.contentClass = (Class<BaseFragment>) (Class) AccountPickerFragment.class;
                                        builder.contentArgs = args;

                                        // Request code 2101 is matched in onActivityResult, which
                                        // forwards the result through AccountPickerResult.
                                        int requestCode = 2101;
                                        builder.requestCode = requestCode;
                                        builder.noCancel = true;
                                        builder.build().show(hostFm, tag);
                                    }
                                    break;
                                }
                                case 9: {
                                    // Closes the account picker from case 8, if it is still
                                    // attached, before authorization starts.
                                    GeneralPurposeDialog2 dialog = (GeneralPurposeDialog2) fragment.getFragmentManager().findFragmentByTag("NO_ACTIVE_ACCOUNTS_DIALOG_TAG");
                                    if (dialog != null){
                                        dialog.dismiss();
                                    }
                                    Bundle args;
                                    int request;
                                    VoucherOverview nextState;
                                    OrderItem orderItem = overview.primaryEntry;
                                    String iban = overview.account.iban;
                                    String title = overview.title;
                                    double amount = overview.amount;
                                    boolean isGift = overview.paid;
                                    String message = overview.label;
                                    String description = overview.note;
                                    String validationType = overview.code;

                                    // The order entry's last-used date is updated before either
                                    // call is built.
                                    AuthorizationUtils.updateLastUsedDate(orderItem);

                                    // overview.paid picks the call: GiftCallRequest also carries
                                    // the code, label and note, while PurchaseCall carries only
                                    // the session, IBAN, title, amount and entry. The amount is
                                    // passed as String.valueOf(double), so 25.0 becomes "25.0".
                                    if (isGift) {
                                        GiftCallRequest gift = new GiftCallRequest(App.get(AccountImportState.class).getSessionId(), iban, title, String.valueOf(amount), validationType, message, description, orderItem);
                                        TransitionRunner runner = App.get(TransitionRunner.class);
                                        Objects.requireNonNull(runner);
                                        // addTransition registers the call under its CallType and
                                        // returns the request id that putAuthorizationArgs stores
                                        // for VoucherAuthFragment.
                                        request = runner.addTransition(new CallWrapper(gift), CallType.onVoucherGiftCall);
                                        args = new Bundle();
                                        VoucherAuthFragment.putAuthorizationArgs(args, request, orderItem);

                                    } else {
                                        PurchaseCall purchase = new PurchaseCall(App.get(AccountImportState.class).getSessionId(), iban, title, String.valueOf(amount), orderItem);
                                        TransitionRunner runner = App.get(TransitionRunner.class);
                                        Objects.requireNonNull(runner);
                                        request = runner.addTransition(new CallWrapper(purchase), CallType.onVoucherPurchaseCall);
                                        args = new Bundle();
                                        VoucherAuthFragment.putAuthorizationArgs(args, request, orderItem);

                                    }

                                    int someflag = VoucherAuthFragment.NONE;
                                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                                    builder.contentClass = (Class<BaseFragment>) (Class) VoucherAuthFragment.class;
                                    builder.contentArgs = args;
                                    builder.noCancel = true;
                                    // Request code 2102 is matched in onActivityResult, which then
                                    // disconnects or closes the presenter.
                                    builder.requestCode = 2102;
                                    builder.showDefault(fragment.getFragmentManager());

                                    // Copies the presenter's current state rather than the emitted
                                    // overview, passes 12, true and null as the first three
                                    // constructor arguments, and publishes the result through
                                    // presenter.state.onNext.
                                    VoucherOverview voucherOverview = presenter.getState();
                                    nextState = new VoucherOverview(12, true, null, voucherOverview.paid, voucherOverview.items, voucherOverview.account, voucherOverview.type, voucherOverview.amount, voucherOverview.fee, voucherOverview.title, voucherOverview.entries, voucherOverview.primaryEntry, voucherOverview.limit, voucherOverview.label, voucherOverview.note, voucherOverview.code);
                                    presenter.state.onNext(nextState);

                                    break;
                                }
                                case 10: {
                                    fragment.confirmButton.setEnabled(true);
                                    break;
                                }
                                // Cases 11 and 12 show overview.reference in the banner when it is
                                // non-null, and disable confirm either way.
                                case 11:
                                case 12: {
                                    InfoBannerView infoBannerView = fragment.messagePanel;
                                    String text = overview.reference;
                                    Objects.requireNonNull(infoBannerView);
                                    if (text != null) {
                                        infoBannerView.label.setText(text);
                                        if (infoBannerView.container != null) {
                                            infoBannerView.container.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    fragment.confirmButton.setEnabled(false);

                                    break;
                                }
                                default:
                                    // Reached for any table value outside 1 to 12, including the
                                    // unassigned 0.
                                    throw new IllegalStateException("Invalid state");

                            }
                        }
                    },
                    SchedulerDefaults.ON_ERROR,
                    SchedulerDefaults.ON_COMPLETE,
                    SchedulerDefaults.ON_SUBSCRIBE
            );
        }
    }

    /**
     * Dismisses only a dialog that is currently added; dismissAllowingStateLoss also works after
     * the instance state has been saved.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so onRestoreExtraState can restore whether the dropdown was open.
        boolean isAccDropDownVisible = false;
        // Only a visible dropdown container counts as open; a missing container is saved as
        // closed.
        View dropDowncontainerView = accountSelector.dropdownContainer;
        if(dropDowncontainerView != null && dropDowncontainerView.getVisibility() == View.VISIBLE) {
            isAccDropDownVisible = true;
        }
        // Read back in onRestoreExtraState under the same key.
        outState.putBoolean("IS_ACCOUNT_LIST_VISIBLE", isAccDropDownVisible);
    }

    @Override
    public boolean onBackPressed() {
        EventTracker.getInstance().trackSimpleEvent("Voucher summary back");
        return isSyncProgressFragment();
    }

    @Override
    public Parcelable createViewModel() {
        Voucher voucher;
        double amount;
        double price;

        Bundle arguments = getArguments();
        voucher = (Voucher) arguments.getParcelable("VOUCHER_DETAILS");
        amount = arguments.getDouble("EXTRA_VOUCHER_AMOUNT");
        price = arguments.getDouble("EXTRA_VOUCHER_PRICE");
        // Bundle.getDouble returns 0.0 for a missing key, so an absent or zero amount or price
        // fails here just like a missing voucher, and a RuntimeException is thrown.
        if (voucher != null && amount != 0.0 && price != 0.0) {
            boolean isGiftCard = arguments.getBoolean("EXTRA_VOUCHER_GIFT");
            ThreeStringParcel giftingAddress = (ThreeStringParcel) arguments.getParcelable("EXTRA_VOUCHER_GIFTING_ADRESS");
            // The presenter gets ApiConfig.scheduler and the BankApi from App, plus all the values
            // read above.
            BestSignAuthModel presenter = new BestSignAuthModel(ApiConfig.scheduler, App.get(BankApi.class), amount, price, voucher, isGiftCard, giftingAddress);
            // Locked like the confirm click handler, so reading the state and starting the first
            // fetch happen under one lock.
            synchronized (presenter) {
                VoucherOverview state = presenter.getState();

                if (state.enabled) {
                    AccountListConsumer accountConsumer = new AccountListConsumer(presenter);
                    ErrorStateConsumer errorConsumer = new ErrorStateConsumer(presenter);
                    // fetchCategories runs on the presenter's scheduler: LoadStartHook runs on
                    // subscribe, results go to AccountListConsumer and errors go to
                    // ErrorStateConsumer. The presenter is returned even when the state is
                    // disabled and no fetch starts.
                    presenter.repository.fetchCategories().subscribeOn(presenter.scheduler).doOnSubscribe(new LoadStartHook(presenter)).subscribe(accountConsumer, errorConsumer, SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);

                }

                return presenter;
            }

        } else {
            throw new RuntimeException("Arguments cannot be null");
        }
    }
}
