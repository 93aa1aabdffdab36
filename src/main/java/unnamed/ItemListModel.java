/*
 * ViewModel holding a numeric source and an observable list of forecast records.
 */
package unnamed;

import java.util.List;

public final class ItemListModel extends androidx.lifecycle.ViewModel {

  public NumericValueHolder source;
  public final MutableLiveValue<List<ForecastRecord>> results = new MutableLiveValue<>();
}
