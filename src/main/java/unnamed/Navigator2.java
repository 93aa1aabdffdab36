/*
 * Contract for a screen navigator over BaseFragment screens: it is attached to an activity with a
 * root screen, pushes and starts screens, handles back presses and reports stack depth, and
 * controls toolbar, title, busy and loading state.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;

public interface Navigator2 {
    void attach(Activity activity, BaseFragment baseFragment);
    void pushScreen(BaseFragment baseFragment);
    /**
     * Declares DataException, so callers must handle a failure when committing pending navigation.
     */
    void commitPending() throws DataException;
    int getStackDepth();
    boolean handleBack(boolean increaseDepth);
    <T extends BaseFragment & Labeled> T currentScreen();
    <T extends BaseFragment & Labeled> T screenByTag(String tag);
    void setTitleRes(int titleRes);
    <T extends BaseFragment & ScrollableTitle> T activeScreen();
    void setBusy(boolean busy);
    void setLoading(boolean loading);
    boolean canGoBack();
    <T extends BaseFragment & Labeled> void startScreen(Class<T> clazz, Bundle args);
    <T extends BaseFragment & Labeled> void startForResult(Class<T> clazz, Bundle args, int code);
    void refresh();
    void resetNavigation();
    void setToolbarVisible(boolean visible);

    void showError(String error);
}
