/*
 * Shows a result screen with a title, a description and up to three buttons, and closes with the
 * result code of the pressed button. createViewModel fills the model from the fragment arguments,
 * onRestoreExtraState looks up the views and wires the clicks, and onBindViewModel binds model
 * values to those views, so the lookup has to run before binding. onCreate only chooses the
 * layout.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultInfoFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Keys carry the class name as prefix so they cannot clash with other keys in the same
	 * arguments bundle.
	 */
	public static final String EXTRA_DESCRIPTION = ResultInfoFragment.class.getName() + ".EXTRA_DESCRIPTION";
	public static final String EXTRA_TITLE = ResultInfoFragment.class.getName() + ".EXTRA_TITLE";
	public static final String EXTRA_TITLE1 = ResultInfoFragment.class.getName() + ".EXTRA_TITLE1";
	public static final String EXTRA_RESULT_CODE1 = ResultInfoFragment.class.getName() + ".EXTRA_RESULT_CODE1";
	public static final String EXTRA_TITLE2 = ResultInfoFragment.class.getName() + ".EXTRA_TITLE2";
	public static final String EXTRA_RESULT_CODE2 = ResultInfoFragment.class.getName() + ".EXTRA_RESULT_CODE2";
	public static final String EXTRA_TITLE3 = ResultInfoFragment.class.getName() + ".EXTRA_TITLE3";
	public static final String EXTRA_RESULT_CODE3 = ResultInfoFragment.class.getName() + ".EXTRA_RESULT_CODE3";

	public ResultInfoModel model;

	public TextView titleView;

	public TextView descriptionView;

	public TextView firstButton;

	public TextView secondButton;

	public TextView thirdButton;

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState)
	{
		this.model = (ResultInfoModel) this.viewModel;
		this.titleView = (TextView) findTypedViewInRoot(R.id.result_info__head_view);
		this.titleView.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.result_info__title_offset_x));
		this.descriptionView = (TextView) findTypedViewInRoot(R.id.result_info__body_view);

		this.firstButton = (TextView) findTypedViewInRoot(R.id.result_info__button_first);
		this.secondButton = (TextView) findTypedViewInRoot(R.id.result_info__button_second);
		this.thirdButton = (TextView) findTypedViewInRoot(R.id.result_info__button_third);

		// One listener serves all three buttons; onClick tells them apart by view id.
		this.firstButton.setOnClickListener(this);
		this.secondButton.setOnClickListener(this);
		this.thirdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		this.model = (ResultInfoModel) this.viewModel;

		int resultCode = 0;

		// A click from any other view leaves resultCode at 0.
		switch (view.getId())
		{
			case R.id.result_info__button_first:
				resultCode = this.model.firstResultCode.getValue()
					.intValue();
				break;

			case R.id.result_info__button_second:
				resultCode = this.model.secondResultCode.getValue()
					.intValue();
				break;

			case R.id.result_info__button_third:
				resultCode = this.model.thirdResultCode.getValue()
					.intValue();
				break;

			default:
				break;
		}

		// The result is handed over before the host is finished.
		finishWithResult(resultCode, null);
		finishHost();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		this.layoutResId = R.layout.result_info_screen;
	}

	@Override
	public void onBindViewModel(UiBinder binder)
	{
		this.model = (ResultInfoModel) this.viewModel;

		binder.builder(this.model.title,
			new ReadOnlyBindableViewAdapter<String, ResultInfoFragment>(this)
			{
				@Override
				public void onValueInModelChanged(String newValue)
				{
					TextView titleTextView = ResultInfoFragment.this.titleView;

					if (titleTextView != null)
					{
						titleTextView.setText(newValue);
					}
				}
			})
			.readOnly()
			.build();

		binder.builder(this.model.description,
			new ReadOnlyBindableViewAdapter<String, ResultInfoFragment>(this)
			{
				@Override
				public void onValueInModelChanged(String newValue)
				{
					// Bolds every date written as two digits, dot, two digits, dot, four digits
					// and every time written as two digits, colon, two digits; for "am 01.02.2024
					// um 14:30" the spans cover characters 3 to 13 and 17 to 22.
					SpannableString spannable = new SpannableString(newValue);

					Pattern shortDatePattern = Pattern.compile("\\d{2}\\.\\d{2}\\.\\d{4}");
					Pattern timePattern = Pattern.compile("\\d{2}:\\d{2}");

					Matcher shortDateMatcher = shortDatePattern.matcher(newValue);
					Matcher timeMatcher = timePattern.matcher(newValue);

					while (shortDateMatcher.find())
					{
						int start = shortDateMatcher.start();
						int end = shortDateMatcher.end();

						StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
						spannable.setSpan(boldSpan, start, end, 0);
					}

					while (timeMatcher.find())
					{
						int start = timeMatcher.start();
						int end = timeMatcher.end();

						StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
						spannable.setSpan(boldSpan, start, end, 0);
					}

					// BufferType.SPANNABLE keeps the bold spans in the view's text.
					ResultInfoFragment.this.descriptionView.setText(spannable, TextView.BufferType.SPANNABLE);
				}
			})
			.readOnly()
			.build();

		// Button labels follow the model titles.
		StringUtils.bindReadOnly(binder, this.model.firstTitle, new TextViewStringView(this.firstButton));
		StringUtils.bindReadOnly(binder, this.model.secondTitle, new TextViewStringView(this.secondButton));
		StringUtils.bindReadOnly(binder, this.model.thirdTitle, new TextViewStringView(this.thirdButton));

		// Each button is shown or hidden by its own flag in the model.
		GiftStateUtils.bindReadOnlyVisibility(binder, this.model.firstVisible,
			new ViewVisibilityROBooleanView(this.firstButton, 0, 8, 8));
		GiftStateUtils.bindReadOnlyVisibility(binder, this.model.secondVisible,
			new ViewVisibilityROBooleanView(this.secondButton, 0, 8, 8));

		binder.builder(this.model.thirdVisible,
			new ViewVisibilityROBooleanView(this.thirdButton, 0, 8, 8))
			.readOnly()
			.build();

		// The info icons are optional in the layout; each one found follows the same visibility
		// flag as its button, and missing ones are skipped.
		View firstInfoView = findTypedViewInRoot(R.id.second_info__first_icon);

		if (firstInfoView != null)
		{
			GiftStateUtils.bindReadOnlyVisibility(binder, this.model.firstVisible,
				new ViewVisibilityROBooleanView(firstInfoView, 0, 8, 8));
		}

		View secondInfoView = findTypedViewInRoot(R.id.second_info__second_icon);

		if (secondInfoView != null)
		{
			GiftStateUtils.bindReadOnlyVisibility(binder, this.model.secondVisible,
				new ViewVisibilityROBooleanView(secondInfoView, 0, 8, 8));
		}

		View thirdInfoView = findTypedViewInRoot(R.id.second_info__third_icon);

		if (thirdInfoView != null)
		{
			GiftStateUtils.bindReadOnlyVisibility(binder, this.model.thirdVisible,
				new ViewVisibilityROBooleanView(thirdInfoView, 0, 8, 8));
		}
	}

	@Override
	public Parcelable createViewModel()
	{
		this.model = new ResultInfoModel();

		Bundle args = getArguments();

		Objects.requireNonNull(this.model);

		// Arguments are required; without them a RuntimeException is thrown.
		if (args == null)
		{
			throw new RuntimeException();
		}

		// A missing key leaves the matching model value as it was after construction.
		if (args.containsKey(EXTRA_DESCRIPTION))
		{
			this.model.description.setValue2(args.getString(EXTRA_DESCRIPTION));
		}

		if (args.containsKey(EXTRA_TITLE))
		{
			this.model.title.setValue2(args.getString(EXTRA_TITLE));
		}

		// A result code is read only when its title key is present; a title without a code key
		// gets Bundle.getInt's default of 0.
		if (args.containsKey(EXTRA_TITLE1))
		{
			this.model.firstTitle.setValue2(args.getString(EXTRA_TITLE1));
			this.model.firstResultCode.setValue2(args.getInt(EXTRA_RESULT_CODE1));
		}

		if (args.containsKey(EXTRA_TITLE2))
		{
			this.model.secondTitle.setValue2(args.getString(EXTRA_TITLE2));
			this.model.secondResultCode.setValue2(args.getInt(EXTRA_RESULT_CODE2));
		}

		if (args.containsKey(EXTRA_TITLE3))
		{
			this.model.thirdTitle.setValue2(args.getString(EXTRA_TITLE3));
			this.model.thirdResultCode.setValue2(args.getInt(EXTRA_RESULT_CODE3));
		}

		return this.model;
	}

	public boolean shouldRetainState()
	{
		return true;
	}
}
