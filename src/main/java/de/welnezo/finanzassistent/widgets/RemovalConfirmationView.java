package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import unnamed.AmountKeyboardController;
import unnamed.AmountOperator;
import unnamed.ConfigProvider;
import unnamed.FilterEditFragment;
import unnamed.FilterSection;
import unnamed.FilterViewModel2;
import unnamed.SearchMode;
import unnamed.SectionState;
import unnamed.ViewUtils;

/**
 * The view instance of this class can be used for confirming filter settings removal (with single button click).
 * While attached, visible and enabled, this view puts an {@link OverlayPopup} instance over the window it is attached to,
 * which routes touch and back key events either to the confirm button or to this view itself. The inflated layout
 * must contain a view with following ID, otherwise RuntimeException will be thrown during inflation time:
 *
 * <Button
 *     android:id="@+id/removal_confirmation_view_btn_confirm"/>
 *
 */
public class RemovalConfirmationView extends FrameLayout implements View.OnClickListener
    {
    /**
     * Marker interface for the component instance that receives the user interactions with instance of this class.
     */
    public interface ActionListener
        {
        }

    /**
     * Internal popup overlay view instance. Touches on the confirm button are handled as confirmation, touches on this
     * view as a click on it, and touches elsewhere (as well as the back key) as a click on this view too.
     */
    public class OverlayPopup extends FrameLayout
        {
        /** Constructor. Create new overlay view for given context instance.*/
        public OverlayPopup(Context context)
            {
            super(context);
            }

        /**
         * Every touch is handled here directly, and false is returned in all three branches.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event)
            {
            // The button is tested before this view because the button lies inside it. Otherwise a
            // touch on the button would count as a click on this view.
            boolean targetInside = ViewUtils.isTouchInside(confirmButton, event);
            if( targetInside )
                {
                /* Clear pressed state of this view while the confirm button is touched. */
                RemovalConfirmationView.this.setPressed(false);
                /* Confirm. */
                switch( event.getAction() )
                    {
                    // Pressed state is shown on DOWN and the action runs only on UP. A gesture
                    // that leaves the button before UP is judged by where the UP lands.
                    case MotionEvent.ACTION_DOWN:
                        { confirmButton.setPressed(true); } break;
                    case MotionEvent.ACTION_UP:
                        {
                        confirmButton.setPressed(false);
                        RemovalConfirmationView.this.onClick(confirmButton);
                        }
                    }
                return false;
                }
            boolean insideView = ViewUtils.isTouchInside(RemovalConfirmationView.this, event);
            if( insideView )
                {
                /* Clear pressed state of the confirm button while this view is touched. */
                confirmButton.setPressed(false);
                /* Click on this view. */
                switch( event.getAction() )
                    {
                    case MotionEvent.ACTION_DOWN:
                        { RemovalConfirmationView.this.setPressed(true); } break;
                    case MotionEvent.ACTION_UP:
                        {
                        RemovalConfirmationView.this.setPressed(false);
                        RemovalConfirmationView.this.onClick(RemovalConfirmationView.this);
                        }
                    }
                return false;
                }
            // Outside both views only DOWN counts, so a touch elsewhere gives one click on this
            // view per gesture. Both pressed states are cleared first.
            confirmButton.setPressed(false);
            RemovalConfirmationView.this.setPressed(false);
            /* Dismiss. */
            if( event.getAction() == MotionEvent.ACTION_DOWN )
                { RemovalConfirmationView.this.onClick(RemovalConfirmationView.this); }
            return false;
            }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event)
            {
            // Only the DOWN of the back key triggers, so one press gives one click. The event is
            // still passed on to the base class.
            if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                switch( event.getKeyCode() )
                    {
                    case KeyEvent.KEYCODE_BACK:
                        { RemovalConfirmationView.this.onClick(RemovalConfirmationView.this); } break;
                    }
                }
            return super.dispatchKeyEvent(event);
            }
        }

    /** Whether view is appended to the window and/or activity or not. */
    public boolean attached = false;
    /** Whether overlay instance setup is in progress or not. */
    public boolean updating = false;
    /** The confirm button view. */
    public View confirmButton;
    /** User interaction listener (optional). */
    public ActionListener listener;
    /** Overlapping popup overlay view. see {@link OverlayPopup} for more details. */
    public OverlayPopup overlay;

    /**
     * Constructor. Initialize this view for specified context instance.
     *
     * @param context Context instance to initialize this view for.
     * @throws RuntimeException If component descendant structure is invalid (see details {@link RemovalConfirmationView}).
     */
    public RemovalConfirmationView(Context context)
        {
        super(context);
        initView(context,null,0);
        }

    /**
     * Constructor. Initialize this view for specified context instance and XML attributes set.
     *
     * @param context Context instance to initialize this view for.
     * @param attrs Set of attributes for this view (if not {@code null}).
     * @throws RuntimeException If component descendant structure is invalid (see details {@link RemovalConfirmationView}).
     */
    public RemovalConfirmationView(Context context, AttributeSet attrs)
        {
        super(context, attrs);
        initView(context,attrs,0);
        }

    /**
     * Constructor. Initialize this view for specified context instance and XML attributes set and style resource.
     *
     * @param context Context instance to initialize this view for.
     * @param attrs Set of attributes for this view (if not {@code null}).
     * @param defStyle Default style resource, if not defined in XML or if XML does not contain any style attributes.
     * @throws RuntimeException If component descendant structure is invalid (see details {@link RemovalConfirmationView}).
     */
    public RemovalConfirmationView(Context context, AttributeSet attrs, int defStyle)
        {
        super(context,attrs,defStyle);
        initView(context,attrs,defStyle);
        }

    /** Initialize this view for some specific context, attribute set and style definition. */
    public final void initView(Context context, AttributeSet attrs, int i_defStyle)
        {
        int layoutResource = R.layout.removal_confirmation_view;
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
            attrs,
            ConfigProvider.removalConfirmationViewAttrs,
            i_defStyle,
            0);
        if( a != null )
            {
            try
                {
                // Index 0 of ConfigProvider.removalConfirmationViewAttrs holds the layout. Without
                // that attribute, or without a TypedArray, the default layout is used.
                layoutResource = a.getResourceId(0,R.layout.removal_confirmation_view);
                }
            finally
                { a.recycle(); }
            }
        RemovalConfirmationView.inflate(context,layoutResource,this);
        confirmButton = findViewById(R.id.removal_confirmation_view_btn_confirm);
        // In the layout editor the button check and click listeners are skipped, so a preview
        // renders even without the button.
        if( !isInEditMode() )
            {
            /* If required component is missing then immediate crash will give correct feedback to the developer. */
            if( confirmButton == null )
                { throw new RuntimeException("Custom view must have button with 'removal_confirmation_view_btn_confirm' ID!"); }
            confirmButton.setOnClickListener(this);
            setOnClickListener(this);
            }
        }

    /** Updates overlay instance based on current settings (see {@link android.view.View#getVisibility() visibility}, {@link android.view.View#isEnabled() activity} & attachment). */
    public final void updateOverlay()
        {
        if( isInEditMode() )
            { return; }
        // Re-entrant calls made while an update runs return at once. The flag is reset in finally,
        // so an exception from addView does not block later updates.
        if( updating )
            { return; }
        try
            {
            updating = true;
            // The overlay is shown only while attached, VISIBLE and enabled all hold; any other
            // combination removes it.
            if( attached && (getVisibility() == VISIBLE) && isEnabled() )
                {
                if( overlay == null )
                    { overlay = new OverlayPopup(getContext()); }
                // The close event is posted on every qualifying update, even when the overlay is
                // already shown.
                App.getInstance().postEvent(new AmountKeyboardController.CloseEvent(null));
                // A non-null parent means the overlay is already in the window, so it is never
                // added twice.
                overlay.setVisibility(VISIBLE);
                if( overlay.getParent() == null )
                    {
                    final WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                    final WindowManager.LayoutParams popupLayoutParams = new WindowManager.LayoutParams();
                    popupLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                    popupLayoutParams.token = overlay.getWindowToken();
                    popupLayoutParams.format = PixelFormat.TRANSLUCENT;
                    windowManager.addView(overlay,popupLayoutParams);
                    }
                }
            else
                {
                if( (overlay != null) && (overlay.getParent() != null) )
                    {
                    // The overlay is hidden at once, while its removal from the window is posted
                    // to run later on this view's queue.
                    overlay.setVisibility(GONE);
                    final WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                    post(new Runnable() { @Override public void run() { if( (overlay.getVisibility() == GONE) && (overlay.getParent() != null) ) { windowManager.removeView(overlay); } } });
                    }
                }
            }
        finally
            { updating = false; }
        }

    @Override
    public void onAttachedToWindow()
        {
        super.onAttachedToWindow();
        // The flag is set before updateOverlay so the update sees the new attachment state.
        attached = true;
        updateOverlay();
        }

    @Override
    public void onDetachedFromWindow()
        {
        super.onDetachedFromWindow();
        // Cleared before updating so the overlay is taken down once this view leaves the window.
        attached = false;
        updateOverlay();
        }

    @Override
    public void setVisibility(int visibility)
        {
        // The base call comes first so getVisibility() already returns the new value inside
        // updateOverlay.
        super.setVisibility(visibility);
        updateOverlay();
        }

    @Override
    public void setEnabled(boolean enabled)
        {
        // The base call comes first so isEnabled() already returns the new value inside
        // updateOverlay.
        super.setEnabled(enabled);
        updateOverlay();
        }

    /**
     * Register optional listener to receive events about user
     * interactions with instance of this class.
     *
     * @param i_listener Optional action listener instance (if {@code null} then listener will be disconnected).
     */
    public void setOnRemovalConfirmationActionListener(ActionListener i_listener)
        { listener = i_listener; }

    @Override
    public void onClick(View v)
        {
        // The button and this view share this handler and are told apart by ID, so the layout's
        // button must keep the removal_confirmation_view_btn_confirm ID.
        if( v.getId() != R.id.removal_confirmation_view_btn_confirm )
            {
            /* Any click other than confirmation puts the filter section of this view into expanded state. */
            if( listener != null )
                {
                // The listener must be a FilterEditFragment. Any other ActionListener
                // implementation makes this cast throw ClassCastException on the first click.
                FilterEditFragment fragment = (FilterEditFragment)listener;
                FilterSection section = null;
                // The section is picked from this view's own ID, not from the clicked view. An ID
                // outside these cases leaves section null.
                switch( getId() )
                    {
                    case 2131296688:
                        { section = FilterSection.ACCOUNT; } break;
                    case 2131296689:
                        { section = FilterSection.AMOUNT; } break;
                    case 2131296690:
                        { section = FilterSection.BANK_CONTACT; } break;
                    case 2131296693:
                        { section = FilterSection.SEARCH_TOKEN; } break;
                    default:
                        break;
                    }
                fragment.setSectionState(section,SectionState.EXPANDED);
                }
            }
        else
            {
            /* Confirmation resets the filter values of the section of this view and compresses it. */
            if( listener != null )
                {
                FilterEditFragment fragment = (FilterEditFragment)listener;
                FilterSection section;
                switch( getId() )
                    {
                    case 2131296688:
                        { section = FilterSection.ACCOUNT; } break;
                    case 2131296689:
                        { section = FilterSection.AMOUNT; } break;
                    case 2131296690:
                        { section = FilterSection.BANK_CONTACT; } break;
                    case 2131296693:
                        { section = FilterSection.SEARCH_TOKEN; } break;
                    default:
                        { section = null; } break;
                    }
                // With an unlisted ID nothing is reset and the section state stays as it is.
                if( section != null )
                    {
                    switch( section )
                        {
                        case BANK_CONTACT:
                            {
                            fragment.model.bankContact.iban.setValue2(null);
                            fragment.model.bankContact.name.setValue2(null);
                            fragment.model.bankContact.details.setValue2(null);
                            } break;
                        case ACCOUNT:
                            {
                            // Spinner selection and stored position both go back to the first
                            // entry before the selected account is cleared and observers are
                            // notified.
                            fragment.accountSpinner.setSelection(0);
                            fragment.model.accountIndex.setValue2(0);
                            FilterViewModel2 model = fragment.model;
                            model.accountId = null;
                            model.notifyValueChanged();
                            } break;
                        case AMOUNT:
                            {
                            // The amount filter returns to IS_EQUAL_TO with no bounds, so the
                            // range view is hidden and the section refreshed. The fields are
                            // emptied too, so that saving writes no typed text back.
                            fragment.model.operator.setValue2(AmountOperator.IS_EQUAL_TO);
                            fragment.betweenContainer.setVisibility(GONE);
                            fragment.amountFromEdit.setText("");
                            fragment.amountToEdit.setText("");
                            fragment.model.amountValue.setValue2(null);
                            fragment.model.amountUpperValue.setValue2(null);
                            fragment.model.positiveAmount.setValue2(Boolean.TRUE);
                            fragment.setSectionValid(FilterSection.AMOUNT,true);
                            } break;
                        case SEARCH_TOKEN:
                            {
                            fragment.model.searchTokenType.setValue2(SearchMode.REASON_CONTAINS_PHRASE);
                            fragment.model.searchTokens.setValue2(null);
                            fragment.searchTextEdit.setText("");
                            } break;
                        default:
                            break;
                        }
                    // After any reset the section is compressed; every other click path expands it
                    // instead.
                    fragment.setSectionState(section,SectionState.COMPRESSED);
                    }
                }
            }
        }
    }
