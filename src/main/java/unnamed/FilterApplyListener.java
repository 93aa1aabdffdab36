/*
 * When an import task completes, fetches the reminder context and hands App.execute a task that
 * calls its init with the stored notification types.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.EnumSet;
import java.util.Objects;

public class FilterApplyListener implements ImportTask.CompletionCallback {
    public final EnumSet<NotificationType> types;

    public FilterApplyListener(EnumSet<NotificationType> types) {
        this.types = types;
    }

    @Override
    public void onComplete(ImportTask task) {
        ReminderContext reminderContext = App.get(ReminderContext.class);
        // Fails with NullPointerException before anything is scheduled if no ReminderContext is
        // registered.
        Objects.requireNonNull(reminderContext);
        App.execute(() -> reminderContext.init(types));
    }
}
