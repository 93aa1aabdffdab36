package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * A {@link ViewOutlineProvider} that uses the outline of the {@link Chip}'s drawable, or a fully
 * transparent outline when the chip has no drawable.
 */
public class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public void getOutline(View view, Outline outline) {
        if (this.chip.getChipDrawable() != null) {
            this.chip.getChipDrawable().getOutline(outline);
        } else {
            // An alpha of 0 makes the outline fully transparent, so the view casts no visible
            // shadow.
            outline.setAlpha(0.0F);
        }
    }
}
