package unnamed;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * A raw Callable: call returns whatever the composition parser gives back and passes its exceptions
 * on.
 */
public class DecodeTask implements Callable {
  public final InputStream stream;

  public final String encoding;


  public DecodeTask(InputStream stream,String encoding) {
    this.stream = stream;
    this.encoding = encoding;

  }

  @Override public Object call() throws Exception {
    return com.airbnb.lottie.LottieCompositionFactory.fromJsonInputStreamSync(stream, encoding);
  }
}
