package unnamed;

import java.util.List;

public final class ItemListModel extends ResourceCache {

  /**
   * results is final, so observers keep one instance while source is reassigned.
   */
  public ForecastHolder source;
  public final MutableLiveValue<List<ListItem>> results = new MutableLiveValue<>();
}
