/*
 * Callbacks for a support action mode starting or finishing, plus a hook that returns the mode to
 * start for a callback.
 */
package unnamed;

public interface ActionModeListener {
   void onSupportActionModeStarted(ActionMode2 mode);

   void onSupportActionModeFinished(ActionMode2 mode);

   ActionMode2 onWindowStartingSupportActionMode(ActionMode2.ActionModeCallback callback);
}
