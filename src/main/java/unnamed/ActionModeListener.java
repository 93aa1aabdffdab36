package unnamed;

/**
 * Notified when a support action mode starts or finishes, and asked to supply one when it is
 * starting.
 */
public interface ActionModeListener {
   void onSupportActionModeStarted(ActionMode mode);

   void onSupportActionModeFinished(ActionMode mode);

   ActionMode onWindowStartingSupportActionMode(ActionMode.ActionModeCallback callback);
}
