/*
 * Reports the thank-you migration screen to EventTracker: a shown event on construction and a
 * close event after the base close logic.
 */
package unnamed;

public final class MigrationThankYouScreen extends BaseViewModel {

    public MigrationThankYouScreen() {
        EventTracker.getInstance().trackEvent("migration-screen-shown", "type=thankyou");
    }

    @Override
    public void onClose() {
        super.onClose();

        EventTracker.getInstance().trackEvent("migration-screen-close", "type=thankyou");
    }
}
