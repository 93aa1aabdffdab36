/*
 * Base activity that hosts a SlidingMenu, with menuHelper owning the menu view and recording the
 * behind and content views. onCreate builds the menu, sets its behind view and side fragment, and
 * posts opening, opened and closed events to the app event bus. onPostCreate checks that both
 * views exist, attaches the menu, and restores the open state saved by onSaveInstanceState. Most
 * overrides read menuHelper, so they need onCreate to have run first.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.welnezo.finanzassistent.core.App;

import java.util.Objects;

public class SlidingMenuActivity extends BaseActivity
{
    /**
     * Null until onCreate creates it; findViewById and applyActionBarState allow null, while the
     * other overrides need it set.
     */
    public PlayerHolder menuHelper;
    /**
     * Clears isToggling when run; toggleMenu ignores calls while that flag is true.
     */
    public Runnable resetTogglingTask = new Runnable()
    {
        public void run()
        {
            isToggling = false;
        }

    };
    public boolean isToggling;

    public SlidingMenuActivity()
    {
    }

    /**
     * Sliding is enabled only when actionBarMode is 3. onCreate calls this before menuHelper
     * exists, so that first call takes the scheduleActionBarSetup path.
     */
    public void applyActionBarState()
    {
        super.applyActionBarState();
        if (menuHelper != null)
        {
            menuHelper.slidingMenu.setSlidingEnabled(actionBarMode == 3);
            return;
        } else
        {
            scheduleActionBarSetup();
            return;
        }
    }

    /**
     * Does nothing while isToggling is true. Otherwise it shows the content when the menu is showing, else the menu.
     * Requires menuHelper, so it only works after onCreate.
     */
    public void toggleMenu()
    {
        if (!isToggling)
        {
            SlidingMenu slidingmenu = menuHelper.slidingMenu;
            if (slidingmenu.isMenuShowing())
            {
                slidingmenu.showContent();
            } else
            {
                slidingmenu.showMenu();
            }
        }
    }

    /**
     * Searches the activity's own views first and the sliding menu's tree only if that finds
     * nothing; returns null when neither has the id or menuHelper is not yet created.
     */
    public View findViewById(int i)
    {
        View view;
        PlayerHolder playerholder;
        view = super.findViewById(i);
        if (view == null && (playerholder = menuHelper) != null)
        {
            FrameLayout menu = playerholder.slidingMenu;
            if (menu != null)
            {
                view = menu.findViewById(i);
            } else
            {
                view = null;
            }
        }
        return view;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        defaultMode = 3;
        // menuHelper is still null here, so this call defers through scheduleActionBarSetup.
        applyActionBarState();
        // Must come before setBehindContentView below, which writes menuHelper.behind and sets the
        // menu view on menuHelper.slidingMenu.
        menuHelper = new PlayerHolder(this);
        PlayerHolder playerholder = menuHelper;
        // Inflated with no parent, so the menu is not in the window until onPostCreate calls
        // attachToActivity.
        playerholder.slidingMenu = (SlidingMenu)LayoutInflater.from(playerholder.context).inflate(R.layout.slidingmenumain, null);
        setTitle(R.string.title_module_test_m3u);
        View view = getLayoutInflater().inflate(R.layout.menu_frame, null);
        setBehindContentView(view);
        // SideMenuFragment is added only on a fresh start. After recreation the fragment manager
        // restores it into menu_frame.
        if (bundle == null)
        {
            FragmentManager supportfragmentmanager = getSupportFragmentManager();
            FragmentTransaction transaction = supportfragmentmanager.beginTransaction();
            transaction.replace(R.id.menu_frame, new SideMenuFragment(), null);
            transaction.commit();
        } else
        {
            SideMenuFragment menuFragment = (SideMenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        SlidingMenu slidingMenu = menuHelper.slidingMenu;
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow_right);
        // Phones size the menu by leaving the slidingmenu_offset amount of content visible;
        // tablets give the menu the fixed slidingmenu_wide width.
        if (!utils.isTablet())
        {
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        } else
        {
            slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_wide);
        }
        slidingMenu.setFadeDegree(0.35F);
        // In margin touch mode, only drags that start at the content's edge margin open the menu.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // Opening, opened and closed states are posted to the dispatcher's handler rather than
        // delivered inline. Only opening also hides the keyboard.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            public void onOpen()
            {
                EventBus dispatcher = App.getEventBus();
                TransitionHolder event = new TransitionHolder(TransitionHolder.State.OPENING);
                dispatcher.handler.post(EventPoster.obtain(dispatcher, event, null));
                utils.hideKeyboardForActivity(SlidingMenuActivity.this);
            }

        });
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            public void onOpened()
            {
                EventBus dispatcher = App.getEventBus();
                TransitionHolder event = new TransitionHolder(TransitionHolder.State.OPENED);
                dispatcher.handler.post(EventPoster.obtain(dispatcher, event, null));
            }

        });
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

        });
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            public void onClosed()
            {
                EventBus dispatcher = App.getEventBus();
                TransitionHolder event = new TransitionHolder(TransitionHolder.State.CLOSED);
                dispatcher.handler.post(EventPoster.obtain(dispatcher, event, null));
            }

        });
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Back key (keycode 4) with the menu showing shows the content and consumes the event. Otherwise the
     * result comes from super.onKeyUp. requireNonNull throws if onCreate has not run.
     */
    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        boolean flag1 = true;
        PlayerHolder playerholder = menuHelper;
        Objects.requireNonNull(playerholder);
        boolean flag = false;
        if (i == KeyEvent.KEYCODE_BACK)
        {
            boolean flag2 = playerholder.slidingMenu.isMenuShowing();
            flag = false;
            if (flag2)
            {
                playerholder.slidingMenu.showContent(true);
                flag = true;
            }
        }
        // Other keys, and back with the menu closed, return whatever super.onKeyUp returns.
        if (!flag)
        {
            boolean flag3 = super.onKeyUp(i, keyevent);
            flag = false;
            if (!flag3)
            {
                flag1 = false;
            }
        }
        return flag1;
    }

    /**
     * Closes an open menu when the activity pauses; toggleMenu skips this while isToggling is set.
     */
    public void onPause()
    {
        super.onPause();
        if (menuHelper.slidingMenu.isMenuShowing())
        {
            toggleMenu();
        }
    }

    /**
     * Throws IllegalStateException unless both setBehindContentView and setContentView ran during
     * onCreate, since each one records its view in menuHelper.
     */
    public void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        PlayerHolder playerholder = menuHelper;
        if (playerholder.behind == null || playerholder.content == null)
        {
            throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
        }
        boolean flag;
        // The second argument is 1 for a primary menu and 0 when menuHelper.secondary is set.
        playerholder.slidingMenu.attachToActivity(playerholder.context, !playerholder.secondary ? 1 : 0);
        flag = false;
        boolean flag1 = false;
        // The open and secondary flags default to false on a fresh start and come from
        // onSaveInstanceState after recreation. DeferredPlayback gets them through a new Handler,
        // so it runs after the current message, once the menu is attached.
        if (bundle != null)
        {
            flag1 = bundle.getBoolean("SlidingActivityHelper.open");
            flag = bundle.getBoolean("SlidingActivityHelper.secondary");
        }
        (new Handler()).post(new DeferredPlayback(playerholder, flag1, flag));
    }

    /**
     * Clears the content view's background on every resume, not only the first one.
     */
    public void onResume()
    {
        super.onResume();
        menuHelper.slidingMenu.getContent().setBackgroundDrawable(null);
    }

    /**
     * Stores the two flags under the same keys that onPostCreate reads, so the menu's open and
     * secondary state survive recreation.
     */
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        PlayerHolder playerholder = menuHelper;
        bundle.putBoolean("SlidingActivityHelper.open", playerholder.slidingMenu.isMenuShowing());
        boolean flag;
        if (playerholder.slidingMenu.isSecondaryMenuShowing())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        bundle.putBoolean("SlidingActivityHelper.secondary", flag);
    }

    /**
     * Needs menuHelper, so it works only from onCreate onward; the view becomes both the recorded
     * behind view and the menu's view.
     */
    public void setBehindContentView(View view)
    {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuHelper.behind = view;
        menuHelper.slidingMenu.setMenu(view);
    }

    /**
     * Both convenience overloads end in the three-argument version, which records the view as
     * menuHelper.content for the onPostCreate check; all of them need menuHelper set.
     */
    public void setContentView(int i)
    {
        setContentView(getLayoutInflater().inflate(i, null));
    }

    public void setContentView(View view)
    {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        menuHelper.content = view;
    }
}
