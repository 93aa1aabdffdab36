/*
 * Shows a paged tour in a ViewPager, with a row of clickable indicator dots and previous/next
 * buttons. It is either the onboarding tour or, when the arguments hold an "isRN" key, release
 * notes. onCreate sets the layout and a title. onRestoreExtraState then builds the page list,
 * inflates one dot per page, wires the adapter and buttons, and syncs them to the first page. The
 * dot count, adapter count and button visibility all read the size of pages, so the list must be
 * filled before the views are wired.
 */
package unnamed;

import de.welnezo.finanzassistent.features.login.tour.TourPageFragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OnboardingTourFragment extends BaseFragment {

    /**
     * Stores the current version as the last release notes version seen.
     */
    public static void saveLastReleaseNotesVersion(){
        // commit() writes synchronously, so the version is stored before this method returns.
        App.get(SharedPreferences.class).edit()
                .putInt("PREFS_LAST_RELEASE_NOTES_KEY", App.get(ViewUtils.class).getVersionCode())
                .commit();
    }

    /**
     * Pairs a page's fragment class with its arguments. It caches the fragment once the adapter
     * first creates it, so later getItem calls reuse that instance.
     */
    public static final class TourPage {
        public final Class<? extends BaseFragment> fragmentClass;
        public final Bundle args;
        public BaseFragment fragment = null;

        public TourPage( Class<? extends BaseFragment> clazz, Bundle args) {
             this.fragmentClass = clazz;
             // The bundle is copied so that keys added to this page later, such as the
             // finish-button key, do not reach the caller's bundle. A null bundle stays null, and
             // the fragment then gets no arguments.
             this.args = args != null ? new Bundle(args) : null;
         }

    }
    public ViewPager viewPager;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public final List<TourPage> pages = new ArrayList<>();
    public ViewGroup dotContainer;
    public static final int START_PAGE = 0;
    public boolean isReleaseNotes = false;

    public OnboardingTourFragment(){
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    /**
     * Marks dot i selected only when i equals position. Previous is hidden on the first page and
     * next on the last, so with one page both are hidden. This expects dotContainer to hold at
     * least pages.size() children.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < pages.size(); i++) {
            dotContainer.getChildAt(i).setSelected(i == position);
        }

        previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(position == pages.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        //assume first visit if not given
        final Bundle bundle = getArguments();
        // Any "isRN" entry turns on release-notes mode, whatever its value. The value only
        // decides, further down, whether the last page gets a finish button.
        isReleaseNotes = (bundle!=null && bundle.containsKey("isRN"));
        if(isReleaseNotes){
            this.pages.clear();

            // Release-notes pages are added only when isHostBusy() is true. Otherwise the list
            // stays empty and the adapter reports zero pages.
            if (isHostBusy()) {

                TourPageFragment.Builder historyBuilder = new TourPageFragment.Builder();
                historyBuilder.setTitle(2131821934);
                historyBuilder.setImages(0, 2131230981);
                historyBuilder.setText(2131821935);
                historyBuilder.setDetail(2131821936);
                pages.add(historyBuilder.build());

                TourPageFragment.Builder agendaBuilder = new TourPageFragment.Builder();
                agendaBuilder.setTitle(2131821937);
                agendaBuilder.setImages(0, 2131230982);
                agendaBuilder.setText(2131821938);
                agendaBuilder.setDetail(2131821939);
                pages.add(agendaBuilder.build());
            }

            // Here bundle cannot be null, because isReleaseNotes requires it. The isEmpty check
            // avoids indexing an empty list when no pages were added.
            if (1 == bundle.getInt("isRN") && !pages.isEmpty()) {
                pages.get(pages.size() - 1).args.putInt(
                        "TOUR_FINISH_BUTTON_KEY",
                        2131820691
                );
            }
        } else {
            // Onboarding always builds six pages in display order, and only the last one carries
            // the finish-button key.
            this.pages.clear();
            TourPageFragment.Builder firstBuilder = new TourPageFragment.Builder();
            firstBuilder.setTitle(2131821927);
            firstBuilder.setImages(2131231203, 2131231203);
            firstBuilder.setText(2131821928);
            firstBuilder.setDetail(2131821929);
            this.pages.add(firstBuilder.build());

            TourPageFragment.Builder secondBuilder = new TourPageFragment.Builder();
            secondBuilder.setTitle(2131821930);
            secondBuilder.setImages(2131231204, 2131231204);
            secondBuilder.setText(2131821931);
            secondBuilder.setDetail(2131821932);
            this.pages.add(secondBuilder.build());

            TourPageFragment.Builder thirdBuilder = new TourPageFragment.Builder();
            thirdBuilder.setTitle(2131821924);
            thirdBuilder.setImages(2131231201, 2131231201);
            thirdBuilder.setText(2131821925);
            thirdBuilder.setDetail(2131821926);
            this.pages.add(thirdBuilder.build());

            TourPageFragment.Builder fourthBuilder = new TourPageFragment.Builder();
            fourthBuilder.setTitle(2131821918);
            fourthBuilder.setImages(2131231196, 2131231196);
            fourthBuilder.setText(2131821919);
            fourthBuilder.setDetail(2131821920);
            this.pages.add(fourthBuilder.build());

            TourPageFragment.Builder fifthBuilder = new TourPageFragment.Builder();
            fifthBuilder.setTitle(2131821921);
            fifthBuilder.setImages(2131231200, 2131231200);
            fifthBuilder.setText(2131821922);
            fifthBuilder.setDetail(2131821923);
            this.pages.add(fifthBuilder.build());

            final TourPageFragment.Builder finishBuilder = new TourPageFragment.Builder();
            finishBuilder.setTitle(2131821995);
            finishBuilder.setImages(2131230980, 2131230980);
            finishBuilder.setText(2131821996);
            finishBuilder.setDetail(2131821997);

            // The key goes into the builder's arguments before build(), so the built page carries
            // it.
            finishBuilder.args.putInt(
                    "TOUR_FINISH_BUTTON_KEY",
                    2131820692
            );
            this.pages.add(finishBuilder.build());


        }

        setTitleRes(isReleaseNotes ? 2131822004 : 2131821998);


        dotContainer = (ViewGroup) findTypedViewInRoot(2131297847);
        // The container is cleared first so that child i is the dot just inflated for page i.
        // Without this, a second call would leave the old dots in front and shift every index.
        dotContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View.OnClickListener dotClickListener = new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // Dot ids are 0xf000 + index, so subtracting 0xf000 recovers the page; page 2 has
                // id 0xf002. Ids outside the current page range are ignored.
                if( v.getId()>= 0xf000 && v.getId() < 0xf000 + pages.size() ) {
                    viewPager.setCurrentItem( v.getId() - 0xf000 );
                }
            }
        };
        for (int i = 0; i < pages.size(); i++) {
            // Passing attachToRoot as true adds the dot to dotContainer directly, which is why it
            // is fetched back with getChildAt(i).
            inflater.inflate(2131493224, dotContainer, true);
            View page = dotContainer.getChildAt(i);
            page.setId( 0xf000 + i );
            page.setOnClickListener( dotClickListener);
        }

        viewPager = (ViewPager) findTypedViewInRoot(2131297331);


        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                OnboardingTourFragment.this.onPageSelected(position);
            }
        });
        viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return OnboardingTourFragment.this.pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Creates the fragment once through its public no-argument constructor and wraps
                // any reflection failure in a RuntimeException. Arguments are set only at
                // creation.
                TourPage f = OnboardingTourFragment.this.pages.get(position);
                if (f.fragment == null) {
                    try {
                        f.fragment = f.fragmentClass.getConstructor().newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    if (f.args != null) {
                        f.fragment.setArguments(f.args);
                    }
                }
                return f.fragment;
            }
        });


        previousButton = (ImageButton) findTypedViewInRoot(2131297849);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back with smooth scrolling; this button is invisible on the first
                // page.
                OnboardingTourFragment.this.viewPager.setCurrentItem(OnboardingTourFragment.this.viewPager.getCurrentItem() - 1, true);
            }
        });
        nextButton = (ImageButton) findTypedViewInRoot(2131297848);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page forward; onPageSelected hides this button on the last page.
                OnboardingTourFragment.this.viewPager.setCurrentItem(OnboardingTourFragment.this.viewPager.getCurrentItem() + 1, true);
            }
        });
        // Runs only after the dots exist and both buttons are assigned, because onPageSelected
        // reads all of them.
        onPageSelected(START_PAGE);
        //if its a release notes check we store the version code to remember we saw the release notes here
        if (isReleaseNotes) {
            saveLastReleaseNotesVersion();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onRestoreExtraState also calls setTitleRes with the tour or release-notes title.
        this.layoutResId = 2131492999;
        setHasOptionsMenu(true);
        setTitleRes(2131820601);
    }
}
