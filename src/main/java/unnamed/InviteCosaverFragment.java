/*
 * Dialog content for inviting a co-saver. It pages through three views already present in its
 * layout and keeps the continue button disabled until the terms box is checked. On continue it
 * records the acceptance and shares the invitation. Its params come from the arguments or from
 * saved state and are written back on save.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

public class InviteCosaverFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public Place params;

    /**
     * Adapter over three fixed pages that live inside the root layout rather than being inflated,
     * so instantiateItem only looks them up and destroyItem leaves them in place.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int pageId;
            switch (position) {
                case 0:
                    pageId = R.id.view_invite_cosaver_page_1;
                    break;
                case 1:
                    pageId = R.id.view_invite_cosaver_page_2;
                    break;
                case 2:
                    pageId = R.id.view_invite_cosaver_page_3;
                    break;
                default:
                    pageId = 0;
            }

            // Returns null while the root view is absent; positions past 2 are not requested
            // because getCount is 3.
            View root = InviteCosaverFragment.this.rootView;
            return root != null ? root.findViewById(pageId) : null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.view_invite_cosaver;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) findTypedViewInRoot(R.id.view_invite_cosaver_pager);
        // A limit of 2 keeps both other pages alive around any current page, so all three stay
        // attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        // Saved state wins over the arguments so a recreated fragment keeps the params it had.
        if (savedInstanceState != null) {
            params = savedInstanceState.getParcelable("INVITE_COSAVER_PARAMS");
        } else {
            params = getArguments().getParcelable("INVITE_COSAVER_PARAMS");
        }

        // the positive button stays disabled until the terms are checked
        GeneralPurposeDialog2 dlg = (GeneralPurposeDialog2) dialogHost;
        // dialogHost must be a GeneralPurposeDialog2, or the cast throws.
        GeneralPurposeDialog.DialogButton button = dlg.findButton(R.id.dialog_button_continue);
        if (button != null) {
            button.enabled = false;
        }
        // Redraws the dialog so the changed button flag shows.
        dlg.refreshContent();

        CheckBox checkBox = (CheckBox) findViewInRoot(R.id.view_invite_cosaver_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same lookup runs on every toggle, so unchecking the box disables the button
                // again.
                GeneralPurposeDialog2 dlg = (GeneralPurposeDialog2) dialogHost;
                GeneralPurposeDialog.DialogButton button = dlg.findButton(R.id.dialog_button_continue);
                if (button != null) {
                    button.enabled = isChecked;
                }
                dlg.refreshContent();
                if (isChecked) {
                    EventTracker.getInstance().trackSimpleEvent("Sparziel Mitsprach Nutzerbedingungen zustimmen");
                }
            }

        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("INVITE_COSAVER_PARAMS", params);
    }

    @Override
    public boolean canHandleOption(int reason) {
        // The accepted flag is saved before the invitation is shared; both branches record a
        // tracking event and report the option as handled.
        switch (reason) {
            case R.id.dialog_button_continue:
                App.get(SharedPreferences.class).edit().putBoolean("PREFS_INVITE_COSAVER_TERMS_ACCEPTED", true).apply();
                ShareHelper.shareInvitation(getActivity(), params);
                EventTracker.getInstance().trackSimpleEvent("Sparziel Mitsprach Nutzerbedingungen Abbruch");
                return true;
            default:
                EventTracker.getInstance().trackSimpleEvent("Sparziel Mitsprach Nutzerbedingungen Abbruch");
                return true;
        }
    }

}
