/*
 * A screen for requesting money: the user enters an amount and a one-line purpose, and submitting
 * passes account, amount and purpose to ShareHelper.sharePayment. The first submit instead shows a
 * one-time notice dialog with request code 8. Its continue result stores a preference flag and
 * runs submitMoneyRequest again. A text watcher on the amount invalidates the options menu, so
 * onPrepareOptionsMenu enables submit only for a non-zero amount. Field focus is saved in
 * onSaveInstanceState, read back in onRestoreExtraState and applied in onResume.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.widgets.AmountEditText;

import java.util.EnumSet;

@SuppressLint("RtlHardcoded")
public class RequestMoneyFragment extends BaseFragment
{
	public AmountEditText amountField;
	public Konto account;
	/**
	 * Focus flags restored from saved state; onResume decides which field gets focus from them.
	 */
	public boolean amountHasFocus;
	public boolean purposeHasFocus;
	public AmountKeyboardController amountKeyboard;
	public EditText purposeField;
	/**
	 * Prevents sharing twice: set after a successful share and cleared in onBackPressed.
	 */
	public boolean transferSent;

	@Dispatch
	public void onDrawerStateChanged(TransitionHolder holder)
	{
		// Only the OPENED state is tracked; other drawer states are ignored.
		if (holder.state == TransitionHolder.State.OPENED)
		{
			EventTracker.getInstance().trackSimpleEvent("Geldanfordern zu Sidemenü");
		}
	}

	public final void submitMoneyRequest()
	{
		final SharedPreferences prefs = App.get(SharedPreferences.class);
		// Until the notice has been confirmed once, submitting only shows the dialog and returns;
		// the answer arrives in onActivityResult.
		if (prefs.getBoolean("PREFS_EMAIL_TRANSFER_QR_ALERTED_KEY", false) == false)
		{
			final GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
			dialog.iconRes = 2131231010;
			dialog.messageRes = 2131821341;
			dialog.addButton(2131296262);
			dialog.addButton(2131296265);
			// Dismissing the dialog reports the same code as the cancel button, so
			// onActivityResult handles it as cancel.
			dialog.cancelCodeDefault = 2131296262;
			dialog.requestCode = 8;
			dialog.showDefault(getActivity().getSupportFragmentManager());
			return;
		}

		try
		{
			// When a share already happened, the share is skipped but the navigation below still
			// runs.
			if (!transferSent)
			{
				EventTracker.getInstance().trackSimpleEvent("Überweisungsvorlage senden");
				// A missing amount becomes 0.0.
				final double amount = ObjectUtils2.valueOrDefault(amountField.getAmount(), 0.0d);
				final String description = purposeField.getText().toString();
				ShareHelper.sharePayment(getActivity(), account, amount, description);
				transferSent = true;
			}
		}
		catch (BankUriParser.BankUriException e)
		{
			// A share error shows a dialog with the exception's message resource and returns,
			// leaving the screen open.
			App.get(ViewUtils.class).showMessageDialog(getActivity(), 2131821994, e.messageResId);
			return;
		}
		// After sharing, the screen leaves in one of three ways: dismissing its dialog, returning
		// to the dashboard when opened from the side menu, or finishing the host.
		if (inDialog)
		{
			final GeneralPurposeDialog2 dialog = GeneralPurposeDialog2.findDialog(getActivity().getSupportFragmentManager(), "SEND_DATA_DIALOG");
			dialog.dismiss();
		}
		else if (getArguments().getBoolean("EXTRA_FROM_SIDE_MENU", false))
		{
			// Opening from the side menu requires a HomeActivity host; any other host makes this
			// cast throw.
			final HomeActivity homeActivity = (HomeActivity) getHostActivity();
			App.get(ViewUtils.class).hideKeyboardForActivity(homeActivity);
			homeActivity.showFragment(DashboardFragment.class, true, null);
		}
		else
		{
			finishHost();
		}
	}

	/////////////////////////////////////
	// onActivityResult
	/////////////////////////////////////
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 matches the notice dialog built in submitMoneyRequest.
		if (requestCode == 8)
		{
			// continue button
			if (resultCode == 2131296265)
			{
				EventTracker.getInstance().trackSimpleEvent("Geld anfordern E-Mail Übergabe - Weiter");
				SharedPreferences prefs = App.get(SharedPreferences.class);
				// The flag is stored before calling submitMoneyRequest again, so the second call
				// passes the check and shares.
				prefs.edit().putBoolean("PREFS_EMAIL_TRANSFER_QR_ALERTED_KEY", true).apply();
				submitMoneyRequest();
			}
			// cancel button
			else if (resultCode == 2131296262)
			{
				EventTracker.getInstance().trackSimpleEvent("Email Überweisungsvorlage Abbruch");
			}
		}
	}
	/////////////////////////////////////
	// Lifecycle
	/////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		layoutResId = 2131493051;
		setTitleRes(2131821339);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		optionsMenu = menu;
		inflater.inflate(2131558408, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.submit:
				EventTracker.getInstance().trackSimpleEvent("Geld anfordern Erfassung");
				submitMoneyRequest();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		final MenuItem enterMenuItem = menu.findItem(R.id.submit);
		// A null field and a null amount both count as 0, so submit stays disabled until a
		// non-zero amount is entered, e.g. 12.5 enables it.
		final boolean enabled = ObjectUtils2.valueOrDefault(amountField == null ? null : amountField.getAmount(), 0.0d) != 0;
		enterMenuItem.setEnabled(enabled);
		// Alpha 76 of 255 dims the disabled icon to about 30 percent.
		enterMenuItem.getIcon().setAlpha(enabled ? 255 : 76);
	}
	/////////////////////////////////////
	// Über- und untergeordnete Funktionen
	/////////////////////////////////////
	@Override
	public void onRestoreExtraState(Bundle savedInstanceState)
	{
		if (!inDialog)
		{
			rootView.setBackgroundColor(getResources().getColor(2131099691));
		}

		final Bundle args = getArguments();
		// A missing EXTRA_ACCOUNT argument yields id 0.
		account = App.get(KontoDao.class).load(args.getLong("EXTRA_ACCOUNT"));

		amountField = findTypedViewInRoot(R.id.amount);
		amountField.setGravity(Gravity.LEFT);

		purposeField = findTypedViewInRoot(R.id.purpose);

		amountKeyboard = new AmountKeyboardController(this, (AmountKeyboardView) findViewInRoot(R.id.amount_keyboard), false);
		// The custom keyboard enters amounts, with every AmountKeyboardMode allowed.
		amountKeyboard.attach(amountField, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
		// Finishing amount entry moves focus to the purpose field and opens the system keyboard
		// for it.
		amountKeyboard.onDoneListener = new AmountKeyboardController.OnDoneListener()
		{
			@Override
			public void onDone()
			{
				purposeField.requestFocus();
				App.get(ViewUtils.class).showKeyboardForField(purposeField);
			}
		};
		// Purpose input is limited to the listed characters, a single line and at most 140
		// characters per line.
		purposeField.setFilters(new InputFilter[]{new AllowedCharsFilter("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\u00e4\u00f6\u00fc\u00c4\u00d6\u00dc\u00df&$%+-.,/?:()' \r\n"), new MaxLinesInputFilter(1), new MaxLineLengthFilter(140)});
		amountField.setNextFocusDownId(R.id.purpose);
		purposeField.setImeOptions(EditorInfo.IME_ACTION_DONE);

		amountField.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				final Activity activity = getActivity();
				// The activity can be null when text changes while the fragment is detached.
				if (activity != null)
					activity.invalidateOptionsMenu();
			}
		});

		// The focus flags are only read here; onResume acts on them.
		if (savedInstanceState != null)
		{
			amountHasFocus = savedInstanceState.getBoolean("HAS_AMOUNT_FOCUS", false);
			purposeHasFocus = savedInstanceState.getBoolean("HAS_VZWECK_FOCUS", false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Requires the views set up in onRestoreExtraState; the keys match those read there.
		outState.putBoolean("HAS_AMOUNT_FOCUS", amountField.hasFocus());
		outState.putBoolean("HAS_VZWECK_FOCUS", purposeField.hasFocus());
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (amountHasFocus)
		{
			amountField.requestFocus();
			purposeField.clearFocus();
		}
		else if (purposeHasFocus)
		{
			amountField.clearFocus();
			purposeField.requestFocus();
		}
		else
		{
			// With no field to focus, the custom amount keyboard is closed too.
			amountField.clearFocus();
			purposeField.clearFocus();
			amountKeyboard.close();
		}
	}

	@Override
	public boolean onBackPressed()
	{
		// Back first closes an open amount keyboard and consumes the event.
		if (amountKeyboard.closeIfOpen())
		{
			return true;
		}

		// Clearing the flag lets a later submit share again.
		transferSent = false;
		// Otherwise back is consumed only when isSyncProgressFragment returns true; false leaves
		// it to the host.
		if (isSyncProgressFragment())
			return true;

		return false;
	}
}
