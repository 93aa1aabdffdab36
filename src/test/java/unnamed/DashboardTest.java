package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.test.core.app.ApplicationProvider;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home dashboard: an account card shows its account; a teaser of the feed opens and closes
 * when its header is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void accountCardShowsItsAccount() {
        final Bundle args = new Bundle();
        args.putParcelable("ARG_ACCOUNT_DATA", new AccountItem.AssetAccount(7L, "giro", android.R.drawable.star_on, "Girokonto", "1234567", 1250.5, "heute"));
        final SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), AccountItemFragment.class, args)).setup().get();
        final View card = host.currentFragment.requireView();

        assertEquals("Girokonto", ((TextView) card.findViewById(R.id.name_2)).getText().toString());
        assertEquals(AmountFormatter.formatEuro(1250.5), ((TextView) card.findViewById(R.id.balance_2)).getText().toString());
        assertEquals("1234567", ((TextView) card.findViewById(R.id.account_number_2)).getText().toString());
    }

    @Test
    public void teaserHeaderOpensAndClosesTheTeaser() {
        final ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        final Teaser teaser = new Teaser("Titel", "Inhalt", "Mehr", "https://teaser.example/a", "https://teaser.example/a.png", false, "t1");
        final TeaserViewHolder holder = new TeaserViewHolder(activity, new LinearLayout(activity), new MutableLiveValue<>(),
                new TimelineItem.TeaserItem(new Date(), teaser, "display=minimized;"));
        final TextView text = holder.view.findViewById(R.id.teaser_text);
        final View header = holder.view.findViewById(R.id.teaser_view_holder_view);
        assertEquals(View.GONE, text.getVisibility());

        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Inhalt", text.getText().toString());

        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, text.getVisibility());
    }
}
