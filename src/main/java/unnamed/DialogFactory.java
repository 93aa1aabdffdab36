package unnamed;

/**
 * Makes the app's dialogs; Listener is told what the user chose.
 */
public interface DialogFactory {

    interface Listener {
    }
}
