package unnamed;

import java.util.HashMap;

/**
 * Subscriber for the import-state fetch.
 */
public final class ImportCallback implements x11 {

  public ImportCallback() {

  }

  @Override
  public void a() {
    final int logLevel = Constants2.LOG_LEVEL;
  }

  @Override
  public void c(Resettable d) {
    a81.j(d, "d");
    final int logLevel = Constants2.LOG_LEVEL;
  }

  @Override
  public void g(Object o) {
    // The payload must be a HashMap whose values are ImportResult. Any other type fails the casts.
    HashMap hashMap = (HashMap) o;
    a81.j(hashMap, "hashMap");

    final int logLevel = Constants2.LOG_LEVEL;

    Iterable values = hashMap.values();
    a81.i(values, "hashMap.values");
    // Iterate over the import results
    for (ImportResult value : (Iterable<ImportResult>) values);

  }

  @Override
  public void b(Throwable throwable) {
    a81.j(throwable, "throwable");

  }
}
