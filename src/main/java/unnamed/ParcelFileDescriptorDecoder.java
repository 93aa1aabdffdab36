/*
 * Glide decoder that accepts a ParcelFileDescriptor only when Glide's descriptor rewinder is
 * supported and, on two manufacturers, the file is small enough. Accepted descriptors are passed
 * with their size and options straight to the Downsampler.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.ResourceDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.IOException;
import java.util.Objects;

/**
 * Decodes {@link Bitmap Bitmaps} from {@link ParcelFileDescriptor ParcelFileDescriptors} with a
 * {@link Downsampler}.
 */
public final class ParcelFileDescriptorDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
  public final Downsampler downsampler;

  public ParcelFileDescriptorDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(ParcelFileDescriptor parcelFileDescriptor,
                         Options options) throws IOException {
    String manufacturer = Build.MANUFACTURER;
    // The default is rejection. For a 600 MB file on a Huawei device, both manufacturer tests and
    // the size test fail, so the method returns false without checking the rewinder. The limit is
    // 512L * 1024 * 1024 = 536,870,912 bytes, and a file of exactly that size passes.
    boolean isSupported = false;
    // On Huawei and Honor devices descriptors larger than 512 MB are not handled
    if (!"HUAWEI".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer)
        || parcelFileDescriptor.getStatSize() <= 512L * 1024 * 1024) {
      Objects.requireNonNull(downsampler);
      // isSupported is a static check on ParcelFileDescriptorRewinder and does not look at this
      // descriptor.
      isSupported = ParcelFileDescriptorRewinder.isSupported();
    }
    return isSupported;
  }

  @Override
  public Resource<Bitmap> decode(ParcelFileDescriptor source, int width,
                                 int height, Options options)
      throws IOException {
    return downsampler.decode(source, width, height, options);
  }
}
