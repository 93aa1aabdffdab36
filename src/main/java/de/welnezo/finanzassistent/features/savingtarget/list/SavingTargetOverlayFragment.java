/*
 * Shows an overlay as its own application-panel window: the activity is dimmed except for a
 * circular hole around one action-bar item, chosen by overlayMode, with a message below the hole
 * and a button inside it. The fragment has no content view; inflateContentView calls startReveal,
 * which polls updateAnchor every 12 ms until that item is measured, then attaches the OverlayView
 * and fades it in. The button posts an ActionEvent, widens the hole while fading out, and detaches
 * the window at the end. Back presses, and touches when overlayEnabled, hide the overlay and post
 * CANCEL or HIDE_OVERLAY. revealExecuted, overlaying and the mode survive recreation through saved
 * state.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

import unnamed.AmountKeyboardController;
import unnamed.EventBus;
import unnamed.EventPoster;
import unnamed.Bits;
import unnamed.ViewUtils;

/**
 * Fragment that shows a reveal overlay around an item of the action bar.
 */
public class SavingTargetOverlayFragment extends BaseFragment {

    /**
     * Whether the overlay view is attached to the window.
     */
    public boolean overlaying = false;

    /**
     * The overlay view drawn on top of the activity's window.
     */
    public OverlayView overlayView;

    /**
     * Flag indicating that the overlay has not been shown yet; the first
     * time it is faded in with an animation.
     */
    public boolean firstOpen = true;

    /**
     * Flag indicating that the user has initiated the reveal animation.
     * This turns <code>true</code> only once, and is retained between
     * configuration changes to prevent re-running the same reveal
     * animation a second time.
     */
    public boolean revealExecuted = false;

    /**
     * Mode in which to set up the overlay button: add target, invite cosavers, share story...
     */
    public int overlayMode = 1;

    /**
     * Flag that guards against concurrent operations attempting to
     * add/remove the overlay to/from the UI.
     */
    public boolean updatingOverlay = false;

    /**
     * When set, back presses and touches only hide the overlay;
     * otherwise a back press cancels it.
     */
    public boolean overlayEnabled = false;

    /**
     * Types carried by ActionEvent: the button posts ADD, INVITE_COSAVERS or SHARE_PROGRESS
     * depending on the mode, and back presses or touches post CANCEL or HIDE_OVERLAY.
     */
    public enum ActionType {
        ADD,
        CANCEL,
        INVITE_COSAVERS,
        SHARE_PROGRESS,
        HIDE_OVERLAY
    }

    /**
     * Non-static inner class, so every posted event holds a reference to the fragment that created
     * it.
     */
    public class ActionEvent {
        public final ActionType type;

        public ActionEvent(final ActionType type) {
            this.type = type;
        }
    }

    /**
     * Window-level view that paints the dim layer and the cleared circle, and hosts the message
     * and button from view_add_target_overlay. All of its geometry fields are written by
     * updateAnchor and RadiusInterpolator.
     */
    public class OverlayView extends FrameLayout {

        /**
         * Half the action-bar size. It is both the button's half-width and the resting radius of
         * the hole.
         */
        public int revealRadius;
        public int centerX;
        public int centerY;
        /**
         * Radius of the cleared circle. It equals revealRadius until the reveal runs, then
         * RadiusInterpolator grows it on every frame.
         */
        public int maxRadius;
        /**
         * Starts transparent and is raised to 0xA0000000 during the fade-in, giving the dimmed
         * backdrop.
         */
        public Paint backgroundPaint = new Paint();
        public Paint clearPaint = new Paint();
        public TextView messageView;
        public View actionButton;

        public OverlayView(final Context context) {
            super(context);

            // FrameLayout skips onDraw by default; without this call neither the dim layer nor the
            // hole would be painted.
            setWillNotDraw(false);

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.view_add_target_overlay, this, true);

            messageView = (TextView) findViewById(R.id.add_title);
            actionButton = findViewById(R.id.add_button);

            // A tap reports the chosen action once, then plays the exit animations. The window is
            // detached only when the overlay fade ends, not immediately.
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Fire different events according to the requested overlay mode.
                    final ActionType actionType;

                    // ModeIndexMap maps overlay modes 1 to 4 to cases 1 to 4; any other mode
                    // reaches default and posts an event with a null type.
                    switch (ModeIndexMap.modeOrdinals[Bits.ordinal(overlayMode)]) {
                        case 1: // add target
                            actionType = ActionType.ADD;
                            break;
                        case 2: // invite cosavers
                            actionType = ActionType.INVITE_COSAVERS;
                            break;
                        case 3: // share story
                        case 4: // share gift
                            actionType = ActionType.SHARE_PROGRESS;
                            break;
                        default:
                            actionType = null;
                    }

                    App.getEventBus().post(new ActionEvent(actionType));

                    // Marks the reveal as done, so updateAnchor keeps the widened radius and
                    // inflateContentView does not restart the reveal after recreation.
                    outerFragment().revealExecuted = true;

                    // hide "add" message
                    messageView.setAlpha(1.0f);
                    // A 400 ms fade to alpha 0, after which HideTextOnAnimationEnd removes the
                    // text from layout.
                    messageView.animate().setDuration(400).alpha(0.0f).setListener(
                        new HideTextOnAnimationEnd(
                            OverlayView.this
                        )
                    ).start();

                    // Fades the whole view over 1000 ms after 150 ms. RadiusInterpolator enlarges
                    // the hole on each frame, and HideOverlayOnAnimationEnd detaches the window
                    // when the fade finishes.
                    animate()
                        .setDuration(1000)
                        .setStartDelay(150)
                        .setInterpolator(
                            new RadiusInterpolator(
                                OverlayView.this)
                    )
                    .setListener(
                        new HideOverlayOnAnimationEnd(
                            OverlayView.this
                        )
                    )
                    .alpha(0.0f).start();
                }
            });

            // Fills the message immediately so that the first measure already has text.
            // startReveal calls it again in case the mode changed.
            updateMessage();

            backgroundPaint.setColor(Color.TRANSPARENT);

            // The CLEAR mode erases pixels instead of painting them, so the circle becomes a
            // transparent hole through the dim layer.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            clearPaint.setAntiAlias(true);
        }

        /**
         * Chooses the message text and its left drawable from overlayMode. Modes 3 and 4 pass
         * drawable 0, which shows text only.
         */
        public void updateMessage() {
            // Set proper drawable and text according to the mode of the overlay requested.
            int drawableResource = -1;
            final int textResource;

            switch (ModeIndexMap.modeOrdinals[Bits.ordinal(overlayMode)]) {
                case 1: // add target
                    drawableResource = R.drawable.v21_add_tipoff;
                    textResource = R.string.add_tip;
                    break;
                case 2: // invite cosavers
                    drawableResource = R.drawable.v21_cosave_tipoff;
                    textResource = R.string.fab_menu_cosave_title;
                    break;
                case 3: // share story
                    textResource = R.string.fab_menu_share_story_title;
                    drawableResource = 0;
                    break;
                case 4: // share gift
                    textResource = R.string.fab_menu_share_gift_title;
                    drawableResource = 0;
                    break;
                default:
                    textResource = -1;
            }

            messageView.setCompoundDrawablesWithIntrinsicBounds(drawableResource, 0, 0, 0);
            messageView.setText(textResource);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the down event of the back key is handled, so one press hides the overlay once.
            // Add-target mode, where overlayEnabled is false, posts CANCEL; all other modes post
            // HIDE_OVERLAY.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                setOverlayVisible(false);

                if (!overlayEnabled) {
                    EventBus eventBus = App.getEventBus();
                    ActionEvent actionEvent = new ActionEvent(ActionType.CANCEL);
                    // Posting through eventBus.handler delivers the event in a later message,
                    // after the window has already been removed.
                    eventBus.handler.post(EventPoster.obtain(eventBus, actionEvent, null));
                } else {
                    EventBus eventBus = App.getEventBus();
                    ActionEvent actionEvent = new ActionEvent(ActionType.HIDE_OVERLAY);
                    eventBus.handler.post(EventPoster.obtain(eventBus, actionEvent, null));
                }
            }

            // The key event is still passed on after the overlay is hidden.
            return super.dispatchKeyEvent(event);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            super.onDraw(canvas);

            canvas.save();
            try {
                // Paints the whole view with the current dim colour first, so the circle drawn
                // next has something to clear.
                canvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
                // Cuts the hole around the anchor at centerX and centerY with the current
                // maxRadius.
                canvas.drawCircle(centerX, centerY, maxRadius, clearPaint);
            } finally {
                canvas.restore();
            }
        }

        @Override
        public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
            super.onLayout(changed, l, t, r, b);

            // Places the button as a square of side 2 × revealRadius centred on the anchor item,
            // so it sits exactly over the hole.
            actionButton.layout(
                    centerX - revealRadius,
                    centerY - revealRadius,
                    centerX + revealRadius,
                    centerY + revealRadius
            );

            // Align text so that the drawable is centered underneath the circle.

            final float dp = getResources().getDisplayMetrics().density;
            // With density 2 the offset is 90 px. Given centerX 1000 and a message width of 300,
            // the message spans 790 to 1090 and starts right under the circle.
            final int horizontalOffset = (int)(45f * dp);

            final int messageLeft = centerX - messageView.getMeasuredWidth() + horizontalOffset;
            final int messageTop = centerY + revealRadius;
            final int messageRight = messageLeft + messageView.getMeasuredWidth();
            final int messageBottom = messageTop + messageView.getMeasuredHeight();

            messageView.layout(
                    messageLeft,
                    messageTop,
                    messageRight,
                    messageBottom
            );
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            // Only when overlayEnabled does a touch anywhere hide the overlay and get consumed. In
            // add-target mode, touches fall through to FrameLayout's default handling.
            if (overlayEnabled) {
                setOverlayVisible(false);

                EventBus eventBus = App.getEventBus();
                ActionEvent actionEvent = new ActionEvent(ActionType.HIDE_OVERLAY);
                eventBus.handler.post(EventPoster.obtain(eventBus, actionEvent, null));

                return true;
            }

            return super.onTouchEvent(event);
        }

        /**
         * Gives the top-level listener classes access to the owning fragment's flags and
         * setOverlayVisible.
         */
        final SavingTargetOverlayFragment outerFragment() {
            return SavingTargetOverlayFragment.this;
        }
    }

    /**
     * Resets flags needed to control the overlay.
     */
    public void resetFlags() {
        // Restores the first-open state, so the next startReveal fades in again and can replay the
        // reveal. overlayMode and overlayEnabled are left unchanged.
        firstOpen = true;
        revealExecuted = false;
        overlaying = false;
    }

    /**
     * Sets the operation mode the overlay will be set up for: add target, invite users to co-save in target etc.
     *
     * @param mode integer constant denoting the operational mode of the overlay
     */
    public void setOverlayMode(final int mode) {
        overlayMode = mode;
        // Only mode 1 (add target) leaves overlayEnabled false; every other mode lets touches hide
        // the overlay and makes back post HIDE_OVERLAY.
        overlayEnabled = (mode != 1);
    }

    public void showIn(final BaseFragment owner, final String tag) {
        // Added without a container, so the fragment gets no view slot. The commit runs
        // asynchronously, which means onCreate and startReveal happen later.
        FragmentManager manager = owner.getFragmentManager();
        // Do not replace content fragment, just add us as a new fragment on top
        manager.beginTransaction().add(this, tag).commit();
    }

    public void setOverlayVisible(final boolean visible) {
        // Calls made while an update is in progress, or before startReveal has created the view,
        // are ignored.
        if (!updatingOverlay && overlayView != null) {
            try {
                updatingOverlay = true;
                if (visible) {
                    // Asks the amount keyboard to close before the overlay covers the screen.
                    App.getEventBus().post(new AmountKeyboardController.CloseEvent(null));
                    // Attaches only if the view is not already in a window and the fragment is
                    // still added, so repeated calls do not add it twice.
                    if (overlayView.getParent() == null && isAdded()) {
                        WindowManager wm = (WindowManager) overlayView.getContext().getSystemService(Context.WINDOW_SERVICE);
                        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
                        overlayParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                        overlayParams.token = overlayView.getWindowToken();
                        // A translucent format lets the cleared circle show the activity window
                        // underneath.
                        overlayParams.format = PixelFormat.TRANSLUCENT;

                        wm.addView(overlayView, overlayParams);
                        overlaying = true;
                    }
                } else {
                    // Hiding removes the view immediately but leaves overlaying set. onStop relies
                    // on this, because onResume re-attaches according to that flag.
                    if (overlayView.getParent() != null) {
                        WindowManager wm = (WindowManager) overlayView.getContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.removeViewImmediate(overlayView);
                    }
                }
            } finally {
                // Cleared in finally so that an exception from the window manager does not block
                // later show or hide calls.
                updatingOverlay = false;
            }
        }
    }

    /**
     * Updates the position and size of the overlay to fit the
     * anchor view in the action bar.
     *
     * @return <code>true</code> if the anchor was found, or
     * <code>false</code> if this method needs to called again
     */
    public boolean updateAnchor() {

        // Returns false instead of touching getActivity() once the fragment is detached.
        if (!isAdded()) {
            return false;
        }

        // Remains -1 for a mode outside 1 to 4. Cases 3 and 4 share the share-story item.
        int viewId = -1;

        // Apply how the overlay is to be set up according to the mode requested.
        switch (ModeIndexMap.modeOrdinals[Bits.ordinal(overlayMode)]) {
            case 1: // add target
                viewId = R.id.menu_item_actionbar_add_target;
                break;
            case 2: // invite cosavers
                viewId = R.id.menu_item_actionbar_cosave;
                break;
            case 3: // share story
            case 4: // share gift
                viewId = R.id.menu_item_actionbar_share_story;
                break;
        }

        View view = getActivity().findViewById(viewId);

        // The menu item may be missing or not yet measured; false tells the startReveal loop to
        // try again.
        if (view == null || view.getMeasuredWidth() == 0) {
            return false;
        }

        TypedArray sabTypedArray = getActivity().obtainStyledAttributes(new int[] {
                R.attr.actionBarSize
        });

        int actionBarSize = sabTypedArray.getDimensionPixelSize(0, 0);
        // TypedArray must be recycled after reading. The fallback of 0 would give a hole of radius
        // 0.
        sabTypedArray.recycle();

        int[] actionBarOffset;
        try {
            // Offset of the anchor's top-left corner relative to overlayView. Any failure here is
            // treated like an unmeasured anchor and makes the method return false.
            actionBarOffset = ViewUtils.computeViewOffset(0, 0, view, overlayView);
        } catch (Throwable t) {
            return false;
        }

        // Example: an action bar of 112 px gives revealRadius 56.
        overlayView.revealRadius = actionBarSize / 2;

        // Before the reveal, the hole is reset to anchor size. After it, the enlarged radius is
        // kept so that re-anchoring does not shrink it.
        if (!revealExecuted) {
            overlayView.maxRadius = overlayView.revealRadius;
        }
        // The centre of the anchor item in overlay coordinates, which onDraw and onLayout use for
        // the hole and the button.
        overlayView.centerX = actionBarOffset[0] + view.getMeasuredWidth() / 2;
        overlayView.centerY = actionBarOffset[1] + view.getMeasuredHeight() / 2;

        // requestLayout places the button and message again, and invalidate redraws the hole.
        overlayView.requestLayout();
        overlayView.invalidate();

        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the anchor is not re-checked when
        // the menu is built.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // A recreated fragment shows the overlay without the delayed fade-in.
            firstOpen = false;
            revealExecuted = savedInstanceState.getBoolean("REVEAL_EXECUTED", false);
            // Defaults to true when the key is missing.
            overlaying = savedInstanceState.getBoolean("IS_OVERLAYING", true);
            // Restore the overlay's mode.
            setOverlayMode(Bits.values(4)[savedInstanceState.getInt("OVERLAY_MODE")]);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        this.optionsMenu = menu;
        // Posted so that the menu views exist before the lookup. The result is ignored here; the
        // startReveal loop covers unmeasured anchors.
        App.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAnchor();
            }
        });
    }

    @Override
    public View inflateContentView(final LayoutInflater inflater, final ViewGroup container) {
        // Once the button has been tapped, recreation does not restart the reveal.
        if (!revealExecuted) {
            startReveal();
        }
        // No content view: the overlay lives in its own window.
        return null;
    }

    public void startReveal() {
        // create overlay
        if (overlayView == null) {
            overlayView = new OverlayView(getActivity());
        } else {
            // A reused view is reset to a transparent background, so the fade-in starts undimmed
            // again.
            overlayView.backgroundPaint.setColor(Color.TRANSPARENT);
            overlayView.invalidate();
        }

        final OverlayView overlay = overlayView;

        overlay.updateMessage();

        // Everything starts hidden: the button is shown only after the fade-in, and the message
        // fades in at alpha 0.
        overlay.setAlpha(0.0f);

        overlay.actionButton.setVisibility(View.GONE);

        overlay.messageView.setVisibility(View.VISIBLE);
        overlay.messageView.setAlpha(0.0f);

        // Retry until the anchor is laid out, then show the overlay.
        final class ReactivePrototype {
            /**
             * Wraps a runnable that reschedules itself: this refers to the same Runnable, so each
             * retry posts that instance again.
             */
            Runnable getReactive() {
                return new Runnable() {
                    @Override
                    public void run() {
                        // Stop once the fragment is no longer added.
                        if (!isAdded()) {
                            return;
                        }

                        if (!updateAnchor()) {
                            // Retries 12 ms later until updateAnchor succeeds. The loop ends early
                            // if the fragment is removed.
                            App.mainHandler.postDelayed(this, 12);
                        }
                        // else: done
                        else {
                            App.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    setOverlayVisible(true);

                                    if (firstOpen) {
                                        // First open only: waits 1600 ms, then fades the overlay
                                        // in over 400 ms while the interpolator below raises the
                                        // dim level.
                                        overlay.animate().setDuration(400).setStartDelay(1600).setInterpolator(
                                                new DecelerateInterpolator() {
                                                    @Override
                                                    public float getInterpolation(final float input) {
                                                        final float dimmerInterpolation = super.getInterpolation(input);

                                                        // The alpha rises from 0 to 160 (0xA0), matching the
                                                        // final colour set when the fade ends. At fraction
                                                        // 0.5 it is round(80) = 80.
                                                        overlay.backgroundPaint.setColor(
                                                                androidx.core.graphics.ColorUtils.setAlphaComponent(
                                                                        0xA0000000,
                                                                        Math.round(160.0f * dimmerInterpolation)
                                                                ));

                                                        overlay.invalidate();

                                                        return dimmerInterpolation;
                                                    }
                                                }).alpha(1.0f).setListener(
                                                new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(final Animator animation) {
                                                        // After the fade-in the button becomes usable, the
                                                        // dimming is set to its final value, and the message
                                                        // fades in over 400 ms. Calling setListener(null)
                                                        // removes any listener left from an earlier
                                                        // animation.
                                                        overlay.actionButton.setVisibility(View.VISIBLE);
                                                        overlay.backgroundPaint.setColor(0xA0000000);
                                                        overlay.invalidate();
                                                        overlay.messageView.setAlpha(0.0f);
                                                        overlay.messageView.animate().setDuration(400).setListener(null).alpha(1.0f).start();
                                                    }
                                                }
                                        ).start();
                                    } else {
                                        // On later opens the final state is applied at once,
                                        // without animation.
                                        overlay.setAlpha(1.0f);
                                        overlay.messageView.setAlpha(1.0f);
                                        overlay.messageView.setVisibility(View.VISIBLE);
                                        overlay.actionButton.setVisibility(View.VISIBLE);
                                        overlay.backgroundPaint.setColor(0xA0000000);
                                        overlay.invalidate();
                                    }
                                    // Set after the first display, so the next startReveal skips
                                    // the delayed fade-in.
                                    firstOpen = false;
                                }
                            });
                        }
                    }
                };
            }
        }

        // The first attempt runs synchronously, and later attempts go through mainHandler.
        new ReactivePrototype().getReactive().run();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (overlayView != null) {
            // Re-attach the overlay if it was showing and re-anchor it.
            App.mainHandler.post(new Runnable() {
                @Override public void run() {
                    // Uses the overlaying flag left by onStop to re-attach the overlay only if it
                    // was showing, then recomputes the anchor for the new layout.
                    setOverlayVisible(overlaying); updateAnchor();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads these keys back; OVERLAY_MODE goes through Bits.values(4) on restore.
        outState.putBoolean("REVEAL_EXECUTED", revealExecuted);
        outState.putBoolean("IS_OVERLAYING", overlaying);
        // Store mode the overlay has been set up for in order to display it properly throughout configuration changes.
        outState.putInt("OVERLAY_MODE", Bits.ordinal(overlayMode));
    }

    @Override
    public void onStop() {
        // Detaches the window while stopped but keeps overlaying unchanged, so onResume can
        // restore it.
        setOverlayVisible(false);

        super.onStop();
    }
}
