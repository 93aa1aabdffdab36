/*
 * Keeps the voucher detail state in a StateSubject and decides how discount texts are shown.
 * computeDiscounts groups the voucher's variants by discount percentage and picks a case from 1 to
 * 6, with a banner text and a flag text. applyDiscount later rewrites those texts for one chosen
 * variant according to the stored case. onAmountChanged turns a typed amount into either a
 * matching variant or a range check, and load fetches a summary through BankApi. Parceling keeps
 * only the current state; the scheduler and API are supplied again on restore.
 */
package unnamed;

import android.os.Parcel;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DiscountSelection implements VoucherPresenter {


    /**
     * Null until computeDiscounts or the parcel constructor creates it; the other methods read it
     * through currentState and expect it to exist.
     */
    public StateSubject<VoucherDetailState> state;
    public BankApi loader;
    public Scheduler scheduler;
    public Resettable subscription;

    public DiscountSelection(Voucher voucher, Scheduler scheduler, BankApi loader) {
        this.scheduler = scheduler;
        this.loader = loader;
        computeDiscounts(voucher);
    }


    /**
     * onAmountChanged calls this again later; the subject then exists already, so the new state is
     * pushed with onNext instead of replacing the subject.
     */
    public final void computeDiscounts(Voucher voucher) {
      List<VoucherVariant> variants = voucher.voucherDetails.voucherVariants;
      // Variants grouped by their discount percentage
      HashMap<String, List<VoucherVariant>> allDiscountsHashMaps = new HashMap<>();
      for (VoucherVariant variant : variants) {
        // Variants without a percentage stay out of the map, but the checks below still compare
        // against the full variant count, which is how partial discounts are told apart.
        if (variant.discountPercentage != null) {
          if (!allDiscountsHashMaps.containsKey(variant.discountPercentage)) {
            List<VoucherVariant> singleDiscount = new ArrayList<>();
            singleDiscount.add(variant);
            allDiscountsHashMaps.put(variant.discountPercentage, singleDiscount);
          } else {
            allDiscountsHashMaps.get(variant.discountPercentage).add(variant);
          }
        }
      }
      // Case 1 with null texts means no variant carries a discount.
      int caseDiscount = 1;
      String discountText = null;
      String flagText = null;
      if(!allDiscountsHashMaps.isEmpty()) {
        if(allDiscountsHashMaps.keySet().size() == 1) {
          String firstDiscount = allDiscountsHashMaps.keySet().iterator().next();
          //Find out how many discounts of the same value we have
          int value = allDiscountsHashMaps.get(firstDiscount).size();
          // Example: four variants all at "10" give value 4, equal to the count, so case 2 with
          // flag "-10%". A voucher with a single discounted variant also lands here, so case 2
          // wins over case 4.
          if (value == variants.size()) { //ALL of the discounts are X% (single discount to all)
            caseDiscount = 2;
            flagText = "-" + firstDiscount + "%";
            discountText = "DISCOUNT_TEXT_I";
          } else if(value > 1 && value < variants.size()) { // Several, but not all, variants share the discount
            // Example: three of four variants at "10" give case 3, and one of four gives case 4.
            caseDiscount = 3;
            discountText = "DISCOUNT_TEXT_II";
            flagText = "-" + firstDiscount + "%";
          } else if(value == 1) { // Only one variant has the discount
            caseDiscount = 4;
            // The regex drops a trailing dot and its digits, so an amount "25.00" yields
            // "Preisnachlass auf 25 €".
            discountText = "Preisnachlass auf <amount> €".replace("<amount>",allDiscountsHashMaps.get(firstDiscount).get(0).amount.replaceAll("[.][0-9]+$",""));
            flagText = "-" + firstDiscount + "%";
          }
        } else { // Several different discount percentages
          // cnt counts the discounted variants and cannot exceed the variant count. Example:
          // groups "10" twice and "20" once among five variants give cnt 3, so case 6. No flag
          // text is set when percentages differ.
          int cnt = 0;
          for(String percentage: allDiscountsHashMaps.keySet()) {
            int val = allDiscountsHashMaps.get(percentage).size();
            cnt+= val;
          }
          if(cnt == variants.size()) { // Every variant has a discount
            caseDiscount = 5;
            discountText = "DISCOUNT_TEXT_I";
          } else if (cnt < variants.size()){ // Only some variants have a discount
            caseDiscount = 6;
            discountText = "DISCOUNT_TEXT_II";
          }
        }
      } else {
        caseDiscount = 1;
        discountText = null;
        flagText = null;
      }
      // The variant slot is null here; applyDiscount fills it with the chosen variant.
      final VoucherDetailState data = new VoucherDetailState(
              1, false, null, "", voucher, null,
              caseDiscount, discountText, flagText,null, false);
      if(state == null) {
        state = StateSubject.of(data);
      } else {
        state.onNext(data);
      }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scheduler, loader and subscription are not written; the CREATOR supplies
        // ApiConfig.IO_SCHEDULER and the BankApi from App on restore.
        dest.writeParcelable(currentState(), flags);
      }

      public static final Creator<VoucherPresenter> CREATOR = new Creator<VoucherPresenter>() {
        @Override
        public VoucherPresenter createFromParcel(Parcel in) {
          return new DiscountSelection(in, ApiConfig.IO_SCHEDULER, App.get(BankApi.class));
        }

        @Override
        public VoucherPresenter[] newArray(int size) {
          return new DiscountSelection[size];
        }
      };

      /**
       * Uses the restored state as it is, without computeDiscounts, so the case and texts stay as
       * they were written.
       */
      public DiscountSelection(Parcel in, Scheduler scheduler, BankApi api) {
        this.scheduler = scheduler;
        this.loader = api;
        this.state = StateSubject.of((VoucherDetailState) in.readParcelable(VoucherDetailState.class.getClassLoader()));
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public BaseLiveData<VoucherDetailState> getState() {
        return state;
      }

      /**
       * Synchronized like onAmountChanged, which calls it while already holding the lock; a null
       * variant counts as no discount.
       */
      @Override
      public synchronized void applyDiscount(VoucherVariant variant) {
        VoucherDetailState currentState = currentState();
        String discountText = currentState.discountText;
        String flagText = currentState.flagText;
        boolean hasDiscount = variant != null && variant.discountPercentage != null;
        // The stored case goes through Bits.ordinal and DiscountCaseSwitch.INDEX. Labels 1 and 2,
        // and 0 for an unset slot, reach default and keep the current texts.
        switch(DiscountCaseSwitch.INDEX[Bits.ordinal(currentState.caseDiscount)]) {
          case 3:
            if (hasDiscount) {
              // Example: amount "50.00" with percentage "15" gives "Preisnachlass auf 50 €" and
              // "-15%".
              discountText = "Preisnachlass auf <amount> €".replace("<amount>",variant.amount.replaceAll("[.][0-9]+$",""));
              flagText = "-" + variant.discountPercentage + "%";
            } else {
              discountText = "DISCOUNT_TEXT_I";
              flagText = null;
            }
            break;
          case 4:
            if (hasDiscount) {
              // Under label 4 a discounted choice gets DISCOUNT_TEXT_II, and any other choice
              // clears both texts.
              discountText = "DISCOUNT_TEXT_II";
              flagText = "-" + variant.discountPercentage + "%";
            } else {
              discountText = null;
              flagText = null;
            }
            break;
          case 5:
          case 6:
            if (hasDiscount) {
              discountText = "Preisnachlass auf <amount> €".replace("<amount>",variant.amount.replaceAll("[.][0-9]+$",""));
              flagText = "-" + variant.discountPercentage + "%";
            } else {
              discountText = null;
              flagText = null;
            }
            break;
          default:
            break;
        }
        // Every call pushes a new state with first argument 3 and the given variant, null
        // included. Voucher, case, disclaimer and gift flag are kept from the current state.
        VoucherDetailState newState = new VoucherDetailState(
                3, false, null, "", currentState.voucher, variant,
                currentState.caseDiscount, discountText, flagText, currentState.disclaimerText, currentState.giftFlow );
        state.onNext(newState);
    }

    public final VoucherDetailState currentState() {
        return state.getValue();
    }

    @Override
    public void load(boolean giftFlow) {
        // The earlier subscription is reset before the new one replaces it in the field.
        if (subscription != null) {
            subscription.reset();
        }
        BaseLiveData<MessageWrapper> disposable = loader.fetchSummary()
                .observeOn(scheduler)
                .doOnSubscribe(new StateResetConsumer(this));
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler delayScheduler = ApiConfig.scheduler;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(delayScheduler, "scheduler is null");
        // The fetch is wrapped with a 1-second delay on the delay scheduler. The result and error
        // consumers both receive giftFlow.
        subscription = new DelayedSource<>(disposable, 1L, unit, delayScheduler, false)
                .subscribe(new VoucherResultConsumer(this, giftFlow),
                        new ErrorConsumer(this, giftFlow), SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);
    }

    @Override
    public synchronized void onAmountChanged(String amount) {
        String customAmount = currentState().customAmount;
        if(amount.length() == 0) {
            // With state name 5 or 6, clearing the field leaves the state untouched.
            if(currentState().stateName == 5 || currentState().stateName == 6) {
                return;
            }
          // If a custom amount was set, computeDiscounts rebuilds the initial state, which drops
          // the selection and any texts changed since. If a variant is selected and no custom
          // amount exists, nothing is pushed.
          if(customAmount.length() > 0) {
                computeDiscounts(currentState().voucher);
            } else if (currentState().selectedVariant == null) {
              VoucherDetailState newState = ((VoucherDetailState.Transitions) null).withCustomAmount(currentState(), "");
              state.onNext(newState);
            }
        } else {
            VoucherDetailState current = currentState();
            double customPriceD = -1.0;
            try{
                customPriceD = AmountFormatter.parseAmount(amount).doubleValue();
            } catch (AmountParseException e) {
              // Input that does not parse pushes an "Invalid Amount" error and stops.
              VoucherDetailState newState = ((VoucherDetailState.Transitions) null).withError(currentState(), "Invalid Amount");
                state.onNext(newState);
                return;
            }
            VoucherVariant existingVariant = null;
            for(VoucherVariant variant: current.voucher.voucherDetails.voucherVariants) {
                // Exact double equality: a typed amount parsed to 20.0 matches a variant whose
                // amount text is "20.00".
                if(Double.parseDouble(variant.amount) == customPriceD) {
                    existingVariant = variant;
                    break;
                }
            }
            if(existingVariant != null) {
                // applyDiscount pushes one state, and the custom amount is then set on top of it
                // in a second push. The amount is stored as String.valueOf of the double, so 20
                // becomes "20.0".
                applyDiscount(existingVariant);
              VoucherDetailState newState = ((VoucherDetailState.Transitions) null).withCustomAmount(currentState(),  String.valueOf(customPriceD));
                state.onNext(newState);
            } else {
                // No variant matches, so the selection is cleared first, which also resets the
                // texts according to the case.
                applyDiscount(null);
                boolean isAmountInRange = false;
                String customAmountFrom = current.voucher.voucherDetails.customAmountFrom;
                String customAmountTo = current.voucher.voucherDetails.customAmountTo;
                // Both bounds are inclusive and are checked only when both are present. With
                // bounds "10" and "100", 100 passes and 150 gives "Invalid Amount".
                if(!TextUtils.isEmpty(customAmountFrom) && !TextUtils.isEmpty(customAmountTo)) {
                    double rangeMin = Double.parseDouble(customAmountFrom);
                    double rangeMax = Double.parseDouble(customAmountTo);
                    isAmountInRange = !(customPriceD < rangeMin || customPriceD > rangeMax);
                } else {
                    isAmountInRange = true;
                }
                if(isAmountInRange) {
                  VoucherDetailState newState = ((VoucherDetailState.Transitions) null).withCustomAmount(currentState(),  String.valueOf(customPriceD));
                    state.onNext(newState);
                } else {
                  VoucherDetailState newState = ((VoucherDetailState.Transitions) null).withError(currentState(), "Invalid Amount");
                    state.onNext(newState);
                }
            }
        }
    }
}
