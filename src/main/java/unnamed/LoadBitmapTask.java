package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

import de.welnezo.finanzassistent.core.App;

/**
 * Draws the image of a cache key (its density holds the drawable id) at the key's size on the
 * loader's thread, keeps it as the loader's cached bitmap and hands it to the main thread as
 * SavingTargetOverviewFragment.LoadedBitmap.
 */
public class LoadBitmapTask implements Runnable {
    public final BitmapLoader loader;
    public final BitmapLoader.CacheKey key;

    public LoadBitmapTask(BitmapLoader loader, BitmapLoader.CacheKey key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void run() {
        // Drawn through the Drawable, so shape and vector images load as well as bitmaps.
        Drawable drawable = App.context.getResources().getDrawable(key.density, null);
        int width = key.width > 0 ? key.width : Math.max(1, drawable.getIntrinsicWidth());
        int height = key.height > 0 ? key.height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        loader.bitmapCache = new TransferEntry<>(key, new WeakReference<>(bitmap));
        EventBus dispatcher = App.getDispatcher();
        dispatcher.mainHandler.post(EventPoster.obtain(dispatcher, new SavingTargetOverviewFragment.LoadedBitmap(key, bitmap), null));
    }
}
