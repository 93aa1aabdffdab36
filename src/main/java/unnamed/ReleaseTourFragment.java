/*
 * Shows a paged tour, either one image-only page or four conversion pages, with one indicator dot
 * per page. Finish and primary buttons appear only on the last page. onCreate reads the tour flags
 * and type code from the arguments, or closes the host if there are none. onRestoreExtraState then
 * builds the adapter from those fields, binds the views, creates the dots and restores the page.
 * Leaving by either button or by back clears RELEASE_TOUR_RESHOWN unless the tour was opened as a
 * reshow.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

public class ReleaseTourFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	public static final String EXTRA_POSITION = StringJoiner.appendClassName(ReleaseTourFragment.class, new StringBuilder(), "_EXTRA_POSITION");
	public static final String EXTRA_CONVERSION_TOUR = StringJoiner.appendClassName(ReleaseTourFragment.class, new StringBuilder(), "_EXTRA_CONVERSION_TOUR");
	public static final String EXTRA_CONVERSION_TOUR_TYPE = StringJoiner.appendClassName(ReleaseTourFragment.class, new StringBuilder(), "_EXTRA_CONVERSION_TOUR_TYPE");
	public static final String EXTRA_TOUR_RESHOW = StringJoiner.appendClassName(ReleaseTourFragment.class, new StringBuilder(), "_EXTRA_TOUR_RESHOW");
	/**
	 * The page to restore, taken from saved state in onRestoreExtraState, or 0 when there is none.
	 */
	public int currentPosition;
	public boolean reshown = false;
	public boolean conversionTour = false;
	/**
	 * Stays null for a non-conversion tour and for an unknown type code.
	 */
	public ConversionTourFragment.TourType conversionType = null;
	public TourPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	public AppCompatButton finishButton;
	public AppCompatButton primaryButton;
	public LinearLayout indicatorLayout;

	@Override
	public void onPageSelected(int position)
	{
		updateIndicators(position);
	}

	public final void updateIndicators(int selectedPage)
	{
		// The last index is getCount() - 1. The single tour (count 1) therefore shows the buttons
		// at once, while the conversion tour (count 4) shows them on page 3.
		if (selectedPage == pagerAdapter.getCount() - 1)
		{
			finishButton.setVisibility(View.VISIBLE);
			finishButton.animate().alpha(1).start();
			// In a conversion tour with no known type, the primary button stays hidden.
			if (!conversionTour || conversionType != null)
			{
				primaryButton.setVisibility(View.VISIBLE);
				primaryButton.animate().alpha(1).start();
			}
			indicatorLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			finishButton.setVisibility(View.INVISIBLE);
			finishButton.setAlpha(0);
			primaryButton.setVisibility(View.INVISIBLE);
			primaryButton.setAlpha(0);
			indicatorLayout.setVisibility(View.VISIBLE);
		}

		// Every dot is cleared before one is selected. selectedPage needs a matching child, which
		// holds because one indicator is inflated per page.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++)
		{
			indicatorLayout.getChildAt(i).setSelected(false);
		}
		indicatorLayout.getChildAt(selectedPage).setSelected(true);
	}

	@Override
	public void onRestoreExtraState(Bundle bundle)
	{
		// Depends on conversionTour and conversionType having been read in onCreate.
		if (conversionTour)
		{
			pagerAdapter = new MultiTourPagerAdapter(getFragmentManager(), isHostBusy());
		}
		else
		{
			pagerAdapter = new SingleTourPagerAdapter(getFragmentManager());
		}
		viewPager = (ViewPager) findTypedViewInRoot(2131297398);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		finishButton = (AppCompatButton) findTypedViewInRoot(2131297399);
		finishButton.setOnClickListener(this);
		primaryButton = (AppCompatButton) findTypedViewInRoot(2131297395);
		primaryButton.setOnClickListener(this);
		indicatorLayout = (LinearLayout) findTypedViewInRoot(2131297396);

		// MULTIPLE and SINGLE_WITH_PID share one label; a conversion tour without a type keeps the
		// layout's text.
		if (conversionTour && conversionType != null)
		{
			switch (conversionType)
			{
				case MULTIPLE:
					primaryButton.setText(2131821497);
					break;
				case SINGLE_WITH_PID:
					primaryButton.setText(2131821497);
					break;
				case SINGLE_WITHOUT_PID:
					primaryButton.setText(2131821498);
					break;
			}
		}
		else if (!conversionTour)
		{
			primaryButton.setText(2131821496);
		}

		// Emptying the layout first keeps child index i equal to the page of the dot inflated in
		// that pass, which the click listener and updateIndicators rely on.
		indicatorLayout.removeAllViews();
		for (int i = 0; i < pagerAdapter.getCount(); i++)
		{
			LayoutInflater.from(getContext()).inflate(2131493224, indicatorLayout, true);
			indicatorLayout.getChildAt(i).setOnClickListener(new TabClickListener(this, i));
		}

		currentPosition = 0;
		// Without saved state, the pager stays on its first page.
		if (bundle != null)
		{
			currentPosition = bundle.getInt(EXTRA_POSITION, 0);
			viewPager.setCurrentItem(currentPosition);
		}

		// Called directly so the buttons and dots match the restored page even when no page-change
		// event fires.
		updateIndicators(currentPosition);
	}

	public static void markTourNotReshown()
	{
		// apply() writes in the background, but later reads from the same preferences already see
		// false.
		App.get(SharedPrefsConstants.class)
				.edit()
				.putBoolean("RELEASE_TOUR_RESHOWN", false)
				.apply();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Only one result code of request 38 acts on the result: it logs an event, finishes
			// with RESULT_CANCELED and closes the host. Other codes do nothing.
			case 38:
				switch (resultCode)
				{
					case 2131296270:
						App.get(EventTracker.class).trackSimpleEvent("Migration nicht starten");
						finishWithResult(Activity.RESULT_CANCELED, null);
						finishHost();
						break;
				}
				break;
			// Requests 39 to 41 close the host whatever the result.
			case 39:
			case 40:
			case 41:
				finishHost();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case 2131297395:
			case 2131297399:
				// Both buttons close the tour; unless it was opened as a reshow, the tour is also
				// recorded as not reshown.
				if (!reshown)
				{
					markTourNotReshown();
				}
				finishHost();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		layoutResId = 2131493037;
		Bundle extras = getArguments();
		if (extras != null)
		{
			conversionTour = extras.getBoolean(EXTRA_CONVERSION_TOUR, false);
			reshown = extras.getBoolean(EXTRA_TOUR_RESHOW, false);
			if (conversionTour)
			{
				// A missing key reads as -1.
				int con = extras.getInt(EXTRA_CONVERSION_TOUR_TYPE, -1);
				// Map the stored code back to its tour type; unknown codes give null
				ConversionTourFragment.TourType type = ConversionTourFragment.TourType.SINGLE_WITH_PID;
				if (con != type.code)
				{
					type = ConversionTourFragment.TourType.SINGLE_WITHOUT_PID;
					if (con != type.code)
					{
						type = ConversionTourFragment.TourType.MULTIPLE;
						if (con != type.code)
						{
							type = null;
						}
					}
				}
				conversionType = type;
			}
		}
		else
		{
			// With no arguments there is nothing to show, so the host is closed.
			finishHost();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// viewPager is null until the views are bound, and then position 0 is saved.
		int position = viewPager != null ? viewPager.getCurrentItem() : 0;
		bundle.putInt(EXTRA_POSITION, position);
	}

	@Override
	public boolean onBackPressed()
	{
		if (!reshown)
		{
			markTourNotReshown();
		}
		// The back result is whatever isSyncProgressFragment reports.
		return isSyncProgressFragment();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	public static class SingleTourPagerAdapter extends TourPagerAdapter
	{
		public SingleTourPagerAdapter(androidx.fragment.app.FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each page is a new fragment whose arguments carry its position and the image-only
			// flag set to true.
			Fragment f = new InitialTourVideoFragment();
			Bundle bundle = f.getArguments();
			if (bundle == null)
			{
				bundle = new Bundle();
			}
			bundle.putInt(InitialTourVideoFragment.POSITION_ARG_KEY, position);
			bundle.putBoolean(InitialTourVideoFragment.IMAGE_ONLY_ARG_KEY, true);
			f.setArguments(bundle);
			return f;
		}

		@Override
		public int getCount()
		{
			// There is one page, so page 0 is also the last.
			return 1;
		}
	}

	public static class MultiTourPagerAdapter extends TourPagerAdapter
	{
		public MultiTourPagerAdapter(androidx.fragment.app.FragmentManager fm, boolean hostBusy)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment f = new ConversionTourFragment();
			Bundle bundle = f.getArguments();
			if (bundle == null)
			{
				bundle = new Bundle();
			}
			bundle.putInt(ConversionTourFragment.ARG_POSITION, position);
			f.setArguments(bundle);
			return f;
		}

		@Override
		public int getCount()
		{
			// Four pages, indexed 0 to 3.
			return 4;
		}
	}
}
