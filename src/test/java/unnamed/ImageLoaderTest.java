package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A voucher picture requested the way the voucher list does it ends up as a bitmap in the row's image view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void voucherPictureReachesItsImageView() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(80, 60));
        ProgressBar progress = new ProgressBar(context);

        ImageLoader.with(context).load(file.getAbsolutePath()).centerCrop().transition(DrawableTarget.create())
                .listener(new ImageTarget2(progress)).into(image);
        StandInHome.until(() -> progress.getVisibility() == View.GONE, 30000);

        assertEquals(View.GONE, progress.getVisibility());
        Drawable shown = image.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        assertTrue(shown instanceof BitmapDrawable);
        Bitmap loaded = ((BitmapDrawable) shown).getBitmap();
        assertEquals(80, loaded.getWidth());
        assertEquals(60, loaded.getHeight());
        assertEquals(Color.RED, loaded.getPixel(40, 30));
    }
}
