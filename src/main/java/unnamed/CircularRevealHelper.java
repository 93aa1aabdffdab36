/*
 * Drives drawing for a View that implements RevealHost. draw calls the host's superDraw, paints an
 * optional full-size scrim and then a foreground drawable positioned from a and b of the stored
 * AnimationCallbacks.e. setRevealInfo stores that object, and when its c comes within a small
 * margin of the farthest-corner distance it is replaced by Float.MAX_VALUE, which isRevealed
 * reports as false. getRevealInfo hands back a new object with that marker turned back into the
 * real distance, and each change invalidates the view so draw runs again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Objects;

public class CircularRevealHelper {

    public final View view;
    public final RevealHost host;
    public AnimationCallbacks.e revealInfo;
    public Drawable foreground;
    public final Paint scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface RevealHost {
        boolean isHostOpaque();

        void superDraw(Canvas canvas);
    }

    public CircularRevealHelper(RevealHost revealHost) {
        this.host = revealHost;
        // The host must itself be a View: the cast throws ClassCastException otherwise.
        // setWillNotDraw(false) makes Android call draw for it.
        View view = (View) revealHost;
        this.view = view;
        view.setWillNotDraw(false);
        new Path();
        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // Colour 0 has alpha 0, so isScrimVisible stays false and no scrim is drawn until the
        // paint colour is changed.
        this.scrimPaint.setColor(0);
    }

    public final boolean isRevealed() {
        AnimationCallbacks.e revealInfo = this.revealInfo;
        // True only when reveal info is set and its c is not the Float.MAX_VALUE marker that
        // setRevealInfo stores once c reaches the farthest-corner distance.
        return (revealInfo == null || (revealInfo.c > Float.MAX_VALUE ? 1 : (revealInfo.c == Float.MAX_VALUE ? 0 : -1)) == 0) ? false : true;
    }

    public void draw(Canvas canvas) {
        if (isRevealed()) {
            this.host.superDraw(canvas);
            if (isScrimVisible()) {
                canvas.drawRect(0.0f, 0.0f, this.view.getWidth(), this.view.getHeight(), this.scrimPaint);
            }
        } else {
            this.host.superDraw(canvas);
            if (isScrimVisible()) {
                canvas.drawRect(0.0f, 0.0f, this.view.getWidth(), this.view.getHeight(), this.scrimPaint);
            }
        }
        if ((this.foreground != null) && this.revealInfo != null) {
            Rect bounds = this.foreground.getBounds();
            // Shifts the canvas so that a drawable with bounds at the origin is centred on (a, b);
            // for 40x40 bounds with a = 100 and b = 60 the shift is (80, 40), and it is undone
            // after drawing so later drawing is unaffected.
            float width = this.revealInfo.a - (bounds.width() / 2.0f);
            float height = this.revealInfo.b - (bounds.height() / 2.0f);
            canvas.translate(width, height);
            this.foreground.draw(canvas);
            canvas.translate(-width, -height);
        }
    }

    public boolean isOpaque() {
        return this.host.isHostOpaque() && !isRevealed();
    }

    public void setRevealInfo(AnimationCallbacks.e revealInfo) {
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            AnimationCallbacks.e revealInfo2 = this.revealInfo;
            if (revealInfo2 == null) {
                // The first call builds a new AnimationCallbacks.e from the argument; later calls
                // overwrite a, b and c of the stored object.
                this.revealInfo = new AnimationCallbacks.e(revealInfo);
            } else {
                Objects.requireNonNull(revealInfo2);
                revealInfo2.a = revealInfo.a;
                revealInfo2.b = revealInfo.b;
                revealInfo2.c = revealInfo.c;
            }
            // The 1.0E-4 margin turns c into the Float.MAX_VALUE marker once it reaches the
            // farthest-corner distance; with a distance of 70.71, c = 50 is kept as is, while c =
            // 70.71 becomes the marker.
            if (revealInfo.c + 1.0E-4f >= scaleToView(revealInfo)) {
                this.revealInfo.c = Float.MAX_VALUE;
            }
        }
        this.view.invalidate();
    }

    public AnimationCallbacks.e getRevealInfo() {
        AnimationCallbacks.e revealInfo = this.revealInfo;
        if (revealInfo == null) {
            return null;
        }
        AnimationCallbacks.e revealInfo2 = new AnimationCallbacks.e(revealInfo);
        // Turns the marker back into the distance for the current view size, so callers never
        // receive Float.MAX_VALUE.
        if (revealInfo2.c == Float.MAX_VALUE) {
            revealInfo2.c = scaleToView(revealInfo2);
        }
        return revealInfo2;
    }

    public final float scaleToView(AnimationCallbacks.e revealInfo) {
        // Passes a and b with the view bounds (0, 0, width, height) to
        // Logger2.distanceToFarthestCorner, so the value follows the current layout size;
        // setRevealInfo compares c with it and getRevealInfo substitutes it for the marker.
        return Logger2.distanceToFarthestCorner(revealInfo.a, revealInfo.b, 0.0f, 0.0f, this.view.getWidth(), this.view.getHeight());
    }

    public final boolean isScrimVisible() {
        return Color.alpha(this.scrimPaint.getColor()) != 0;
    }
}
