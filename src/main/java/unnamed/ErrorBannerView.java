package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stays GONE itself; the visible banner is a separately inflated card that showError adds to a
 * given RelativeLayout.
 */
public class ErrorBannerView extends View {

    public TextView textView;
    public View container;
    public String errorText;

    /**
     * this (error) View is only used when error (warning) message should be shown as a kind of banner
     *
     * @param context the context
     */
    public ErrorBannerView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * this (error) View is only used when error (warning) message should be shown as a kind of banner
     *
     * @param context the context
     * @param attrs   the inline attributes
     */
    public ErrorBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * this (error) View is only used when error (warning) message should be shown as a kind of banner
     *
     * @param context      the context
     * @param attrs        the inline attributes
     * @param defStyleAttr the style attributes
     */
    public ErrorBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    /**
     * initializes UI elements of the error banner
     *
     * @param placeHolderContainer the container where the warning should be visible
     * @param topView              the view that should be at top (at least maybe)
     * @param errorMsg             the error message that has to be shown
     */
    public void showError(RelativeLayout placeHolderContainer, View topView, String errorMsg) {
        Context context = getContext();
        // Without a context, container or anchor view nothing is inflated and earlier state is
        // kept.
        if (context == null || placeHolderContainer == null || topView == null) {
            return;
        }

        setVisibility(GONE);

        // Every call inflates and adds another card; container and textView then refer to the
        // newest one.
        container = LayoutInflater.from(context)
                .inflate(R.layout.general_card_error, placeHolderContainer, false);

        if (container != null) {
            textView = container.findViewById(R.id.generic_error_text_view);
            if (textView != null) {
                textView.setText(errorMsg);
                errorText = errorMsg;
            }

            placeHolderContainer.addView(container);
            // The cast holds because the card was inflated against placeHolderContainer, which
            // supplies RelativeLayout params.
            final RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) container.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, topView.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.setLayoutParams(lp);

            // The card starts hidden until show(). Any touch on it hides it and consumes the
            // event.
            container.setVisibility(GONE);
            container.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hide();
                    return true;
                }
            });
        }
    }

    public void hide() {
        if (container == null) {
            return;
        }
        setVisibility(GONE);
        container.setVisibility(GONE);
    }

    /**
     * Returns false when showError never created a card.
     */
    public boolean isHidden() {
        return container != null && container.getVisibility() == GONE;
    }

    /**
     * Does nothing before showError. A null message keeps the previous text.
     */
    public void show(String message) {
        if (container != null && textView != null) {
            if (message != null) {
                textView.setText(message);
                errorText = message;
            }

            setVisibility(VISIBLE);
            container.setVisibility(VISIBLE);
        }
    }

    public String getErrorText() {
        return errorText;
    }
}
