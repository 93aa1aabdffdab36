package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.login.tour.InitialTourActivity;

import java.io.IOException;

public class InitialTourVideoFragment extends BaseFragment implements TextureView.SurfaceTextureListener, PlaybackHelper.PlaybackListener {

    /**
     * Argument keys are built from the class name plus a suffix.
     */
    public static final String POSITION_ARG_KEY = StringJoiner.appendClassName(InitialTourVideoFragment.class, new StringBuilder(), "_EXTRA_POSITION");

    public static final String IMAGE_ONLY_ARG_KEY = StringJoiner.appendClassName(InitialTourVideoFragment.class, new StringBuilder(), "EXTRA_IMAGE_ONLY");

    /**
     * Per-page tables indexed by pageIndex. pageIndex must be a valid index into every table used
     * for the page.
     */
    public static final int[] IMAGE_RES_IDS = {2131231213};

    public static final String[] VIDEO_FILE_NAMES = {"intro_voucher.mp4"};

    public static final int[] TITLE_RES_IDS = {2131822003};

    public static final boolean[] LAYOUT_FLAGS = {true, false};

    public MediaPlayer mediaPlayer;

    public ImageView imageView;

    public TextureView textureView;

    public TextView titleView;

    public int pageIndex;

    public boolean imageOnly;

    public PlaybackHelper surfaceUpdater;

    /**
     * Reuses the host tour activity's player when there is one, otherwise creates a new player. A
     * host of any other type fails the cast.
     */
    public final MediaPlayer obtainMediaPlayer2() {
        InitialTourActivity hostActivity = (InitialTourActivity) getHostActivity();
        return (hostActivity != null) ? hostActivity.mediaPlayer : new MediaPlayer();
    }

    /**
     * Releases only a player this fragment owns. Under InitialTourActivity, the player belongs to
     * the activity and is left alone.
     */
    public final void releaseMediaPlayer2() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && !(getActivity() instanceof InitialTourActivity)) {
            player.stop();
            player.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        titleView = (TextView) findTypedViewInRoot(R.id.title);
        imageView = (ImageView) findTypedViewInRoot(R.id.image);
        textureView = (TextureView) findTypedViewInRoot(R.id.video_view);
        // pageIndex comes from the arguments and defaults to 0.
        titleView.setText(getString(TITLE_RES_IDS[pageIndex]));
        if (imageOnly) {
            textureView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(IMAGE_RES_IDS[pageIndex]);
        } else {
            textureView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // Video setup waits until onSurfaceTextureAvailable.
            textureView.setSurfaceTextureListener(this);
        }
        titleView.setLines(3);
        // onPause and onResume use surfaceUpdater, so it must exist before they run.
        surfaceUpdater = new PlaybackHelper(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            pageIndex = args.getInt(POSITION_ARG_KEY, 0);
            imageOnly = args.getBoolean(IMAGE_ONLY_ARG_KEY, false);
        }
        // The layout is chosen from pageIndex before the view is created.
        layoutResId = LAYOUT_FLAGS[pageIndex] ? 2131493038 : 2131493039;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseMediaPlayer2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic update while paused. onResume posts it again after 50 ms.
        surfaceUpdater.handler.removeCallbacks(surfaceUpdater.updateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceUpdater.handler.postDelayed(surfaceUpdater.updateRunnable, 50);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        String tag = InitialTourVideoFragment.class.getSimpleName();
        try {
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd(VIDEO_FILE_NAMES[pageIndex]);
            mediaPlayer = obtainMediaPlayer2();
            // Reset clears any state left on a shared player before the new source is set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once. Playback starts, looping, in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            surfaceUpdater.mediaPlayer = mediaPlayer;
        } catch (IllegalArgumentException e) {
            Log.d(tag, e.getMessage());
        } catch (SecurityException e) {
            Log.d(tag, e.getMessage());
        } catch (IllegalStateException e) {
            Log.d(tag, e.getMessage());
        } catch (IOException e) {
            Log.d(tag, e.getMessage());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseMediaPlayer2();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
