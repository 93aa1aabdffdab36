package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Subscriber for the alerts fetched during the import.
 */
public final class ImportCallback implements FlowableSubscriber {

  public ImportCallback() {

  }

  @Override
  public void onComplete() {
    final int logLevel = Constants2.LOG_LEVEL;
  }

  @Override
  public void onSubscribe(Resettable d) {
    Intrinsics.checkNotNullParameter(d, "d");
    final int logLevel = Constants2.LOG_LEVEL;
  }

  @Override
  public void onNext(Object o) {
    // The payload must be a HashMap whose values are UserAlert2. Any other type fails the casts.
    HashMap hashMap = (HashMap) o;
    Intrinsics.checkNotNullParameter(hashMap, "hashMap");

    final int logLevel = Constants2.LOG_LEVEL;

    Iterable values = hashMap.values();
    Intrinsics.checkNotNullExpressionValue(values, "hashMap.values");
    // Iterate over the alerts
    for (UserAlert2 value : (Iterable<UserAlert2>) values);

  }

  @Override
  public void onError(Throwable throwable) {
    Intrinsics.checkNotNullParameter(throwable, "throwable");

  }
}
