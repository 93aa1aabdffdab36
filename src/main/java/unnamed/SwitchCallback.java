/*
 * Packs many small callbacks into one class, and the index given at construction fixes what each
 * instance does. The named constants choose that index. Depending on the index, apply maps
 * optionals, errors, alert maps, accounts or standing-order lists, and accept reports an error or
 * logs out. onEnrollmentResult, navigateHome, callback and combineOptionals ignore the index
 * altogether.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Pair;

import com.fenbevex.bestsignswtoken.interfaces.EnrollmentResult;
import com.fenbevex.bestsignswtoken.interfaces.EnrollmentResultCallback;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.Konto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class SwitchCallback implements EnrollmentResultCallback, ThrowingFunction, ThrowingConsumer2, BaseMessage.Listener, ThrowingConsumer {
  public static final SwitchCallback SETTINGS_NAVIGATOR = new SwitchCallback(0);
  public static final SwitchCallback DEVICE_INFO_MAPPER = new SwitchCallback(1);
  public static final SwitchCallback ERROR_MAPPER = new SwitchCallback(2);
  public static final SwitchCallback ERROR_REPORTER = new SwitchCallback(3);
  public static final SwitchCallback ERROR_IGNORER = new SwitchCallback(4);
  public static final SwitchCallback LOGOUT_HANDLER = new SwitchCallback(5);
  public static final SwitchCallback SECURITIES_COMBINER = new SwitchCallback(6);
  public static final SwitchCallback EXPIRED_ALERTS_FILTER = new SwitchCallback(7);
  public static final SwitchCallback PENDING_ALERTS_MARKER = new SwitchCallback(8);
  public static final SwitchCallback ALERTS_SORTER = new SwitchCallback(9);
  public static final SwitchCallback GIRO_ACCOUNT_MAPPER = new SwitchCallback(10);
  public static final SwitchCallback ENROLLMENT_LOGGER = new SwitchCallback(11);
  public static final SwitchCallback TAB_CONFIGURATOR = new SwitchCallback(12);
  public static final SwitchCallback STANDING_ORDERS_SORTER = new SwitchCallback(13);
  /** The error mapper under the name RepositoryFactory's callers use. */
  public static final SwitchCallback INSTANCE = ERROR_MAPPER;

  /**
   * apply and accept both switch on this value. In apply, any index without its own case falls to
   * the standing-order sort.
   */
  public final int index;

  public SwitchCallback(int index) {
    this.index = index;
  }

  @Override
  public void onEnrollmentResult(EnrollmentResult enrollmentResult) {
      Logger2.INSTANCE.log("BestSignWorkflow", "Enrollment: " + enrollmentResult);
  }

  @Override
  public void navigateHome(BaseFragment baseDetailFragment) {
    // Only a HomeActivity host opens settings; any other host leaves the call with no effect.
    HostActivity hostActivity = baseDetailFragment.getHostActivity();
    if (hostActivity instanceof HomeActivity) {
      ((HomeActivity) hostActivity).showFragment(SettingsFragment.class, false, null);
    }
  }

  @Override
  public Object apply(Object obj) {
    switch (this.index) {
      case 1:
        // The optional's value, its info and its device id must each be non-null. Otherwise an
        // IllegalArgumentException ends the mapping.
        Optional optional = (Optional) obj;
        Intrinsics.checkNotNullParameter(optional, "it");
        Object value = optional.get();
        if (value == null) {
          throw new IllegalArgumentException("Required value was null.".toString());
        }
        DeviceInfoPayload deviceInfoPayload = (DeviceInfoPayload) value;
        String info = deviceInfoPayload.getInfo();
        if (info == null) {
          throw new IllegalArgumentException("Required value was null.".toString());
        }
        String deviceId = deviceInfoPayload.getDeviceId();
        if (deviceId == null) {
          throw new IllegalArgumentException("Required value was null.".toString());
        }
        return new Result(new LegitimateState(info, deviceId));
      case 2:
        Throwable throwable = (Throwable) obj;
        Intrinsics.checkNotNullParameter(throwable, "it");
        // An ExchangeAmountFetchException is kept as it is, and any other throwable is replaced by
        // its cause. If that cause is null, the mapper returns null instead of a failure result.
        if (!(throwable instanceof ExchangeAmountFetchException)) {
          throwable = throwable.getCause();
        }
        if (throwable != null) {
            return new Result(ResultKt.createFailure(throwable));
        }
        return null;
      case 7:
        HashMap alertsMap = (HashMap) obj;
        Intrinsics.checkNotNullParameter(alertsMap, "alertsMap");
        // Expired keys are collected first and removed afterwards, because removing while
        // iterating keySet would throw ConcurrentModificationException.
        List expiredKeys = new ArrayList();
        Iterable keys = alertsMap.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "alertsMap.keys");
        for (String key : (Iterable<String>) keys) {
          Object alert = alertsMap.get(key);
          Intrinsics.checkNotNull(alert);
          UserAlert2 userAlert = (UserAlert2) alert;
          // An enabled alert is dropped if it has expired at the app's current time or if its
          // frequency is ONCE. Disabled alerts always stay.
          if ((userAlert.isEnabled() && AlertStore.INSTANCE.isExpired(userAlert, DateTime.fromMillis(App.get(DateHolder.class).getNow().getTime(), DateUtils2.calendarZone))) || (userAlert.isEnabled() && Intrinsics.areEqual(userAlert.getFrequency(), UserAlert.Frequency.ONCE.name()))) {
            expiredKeys.add(key);
          }
        }
        for (String key : (List<String>) expiredKeys) {
          alertsMap.remove(key);
        }
        // The source emits the same map instance, now mutated.
        return new SingleValueSource<>(alertsMap);
      case 8:
        HashMap alerts = (HashMap) obj;
        Intrinsics.checkNotNullParameter(alerts, "it");
        AlertStore alertStore = AlertStore.INSTANCE;
        Object prefs = App.get(SharedPreferences.class);
        Intrinsics.checkNotNullExpressionValue(prefs, "get(SharedPreferences::class.java)");
        ((SharedPreferences) prefs).edit().putBoolean("ALERTS_PENDING", true).apply();
        AlertStore.alertsPendingSubject.onNext(Boolean.TRUE);
        return new SingleValueSource<>(alerts);
      case 9:
        HashMap userAlertMap = (HashMap) obj;
        AlertStore alertStore2 = AlertStore.INSTANCE;
        Intrinsics.checkNotNullParameter(userAlertMap, "userAlertMap");
        Collection values = userAlertMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "userAlertMap.values");
        // Only the values are sorted, with DescendingRankComparator. The keys are dropped and the
        // map itself is left untouched.
        return new SingleValueSource<>(kotlin.collections.CollectionsKt.sortedWith(values, new DescendingRankComparator()));
      case 10:
        Konto konto = (Konto) obj;
        // Copies four Konto fields into a GiroAccount; nothing else from the account carries over.
        return new GiroAccount(konto.getIconName(), konto.getDisplayName(), konto.getIbanNumber(), konto.getSaldo());
      default:
        // Index 13 and every index without its own case reach here. The list is sorted in place
        // and the same instance is returned.
        List list = (List) obj;
        Collections.sort(list, StandingOrder.ACCORDING_TO_START_DATE);
        return list;
    }
  }

  /** Logs out and completes the emitter once the logout has finished. */
  public void callback(CompletionEmitter emitter) {
    // The event is tracked before logout starts, so it is recorded however the logout ends.
    EventTracker.getInstance().trackSimpleEvent("Abmelden");
    LoginSessionManager loginSessionManager = App.get(LoginSessionManager.class);
    Job logoutJob = loginSessionManager.justLogoutAndClearCredentials(false);
    // The handler runs whether the job completed, failed or was cancelled. It skips completing an
    // emitter that is already disposed.
    logoutJob.invokeOnCompletion(cause -> {
      if (!emitter.isDisposed()) {
        emitter.complete();
      }
      return Unit.INSTANCE;
    });
  }

  public Object combineOptionals(Object transactions, Object accounts) throws ExchangeAmountFetchException {
    Optional transactionsOptional = (Optional) transactions;
    Optional accountsOptional = (Optional) accounts;
    Intrinsics.checkNotNullParameter(transactionsOptional, "jsonSecuritiesTransactionOptional");
    Intrinsics.checkNotNullParameter(accountsOptional, "jsonSecuritiesAccountsOptional");
    SecuritiesAccount2 securitiesAccount = (SecuritiesAccount2) accountsOptional.get();
    SecuritiesTransactionResponse securitiesTransactionsResponse = (SecuritiesTransactionResponse) transactionsOptional.get();
    // A failure on either side throws ExchangeAmountFetchException. Otherwise the pair holds the
    // transactions first and the account second.
    if (!securitiesAccount.isSuccess() || !securitiesTransactionsResponse.isSuccess()) {
      throw new ExchangeAmountFetchException();
    }
    return new Pair<>(securitiesTransactionsResponse, securitiesAccount);
  }

  @Override
  public void accept(Object obj) {
    // Index 3 reports the error; index 5, the source of a completion (RepositoryFactory.create), logs out; every
    // other index ignores the value.
    switch (this.index) {
        case 3:
            Throwable error = (Throwable) obj;
            App.reportError(error);
            break;
        case 5:
            // The value is cast without a check, so anything other than a CompletionEmitter throws
            // ClassCastException.
            callback((CompletionEmitter) obj);
            break;
        default:
            break;
    }
  }

}
