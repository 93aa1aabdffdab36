/*
 * A one-argument function that handles teaser call-to-action events on the dashboard. An Open
 * event records a "Teaser CTA" tracking event, whose label is the feed's tracking context followed
 * by the URL, and then opens that URL from the fragment's activity. A ShowDialog event shows a
 * dialog in the fragment's child fragment manager under dialogTag. Any other event is ignored.
 * Every path returns UnitValue.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class TeaserCtaEventHandler extends Lambda implements Function1 {
   public final DashboardFragment fragment;

   @Override
   public Object invoke(Object o) {
      TeaserUrlResult event = (TeaserUrlResult) o;
      if (event instanceof TeaserUrlResult.Open) {
         EventTracker tracker = EventTracker.getInstance();
         StringBuilder builder = new StringBuilder();
         DashboardFragment teaserFragment = this.fragment;
         int code = DashboardFragment.REQUEST_CODE;
         DashboardFeed feed = teaserFragment.getViewModel().getSessionState().getValue();
         String trackingContext;
         // When there is no session feed, or it has no tracking context, a fixed placeholder
         // context is used instead.
         if (feed == null || (trackingContext = feed.trackingContext) == null) {
            trackingContext = "display=none; count=null; teaserID=null; href=null;";
         }

         StringBuilder label = builder.append(trackingContext);
         TeaserUrlResult.Open open = (TeaserUrlResult.Open) event;
         // The label is the context, then the URL, then ';'. For example, context "a;" and URL u
         // give "a;u;".
         tracker.trackEvent("Teaser CTA", label.append(open.url).append(';').toString());
         // requireActivity throws IllegalStateException if the fragment is not attached to an
         // activity.
         AppHelper.openUrl(this.fragment.requireActivity(), open.url);
      } else if (Objects.equals(event, TeaserUrlResult.ShowDialog.INSTANCE)) {
         DashboardFragment teaserFragment = this.fragment;
         int code = DashboardFragment.REQUEST_CODE;
         Objects.requireNonNull(teaserFragment);
         GeneralPurposeDialog2.Builder dialogBuilder = GeneralPurposeDialog2.newBuilder();
         dialogBuilder.titleRes = 2131820919;
         dialogBuilder.messageRes = 2131820918;
         dialogBuilder.addButtonWithCode(2131296267, 2131821319);
         // Tapping outside does not dismiss the dialog, so the user must use its button.
         dialogBuilder.cancelableOnTapDefault = false;
         // The tag lets the fragment find this dialog later among its child fragments.
         dialogBuilder.showWithTag(teaserFragment.getChildFragmentManager(), teaserFragment.dialogTag);
      }

      return UnitValue.INSTANCE;
   }

   public TeaserCtaEventHandler(DashboardFragment fragment) {
      // Declares an arity of one, matching Function1.
      super(1);
      this.fragment = fragment;
   }
}
