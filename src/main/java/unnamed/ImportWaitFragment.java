/*
 * Waiting screen for a data import refresh. It starts the refresh on first creation and closes
 * with RESULT_OK when the service is not busy at resume time, when a broadcast reports state 999,
 * or when an ImportFinishedEvent is dispatched. The cancel button and back close it with
 * RESULT_CANCELED. Every close calls finishWithResult and then finishHost. The receiver is
 * registered from a runnable posted in onResume and is unregistered in onPause.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.services.DataImportService;

public class ImportWaitFragment extends BaseFragment
{
	public static final int DEFAULT_REQUEST_CODE = 0;
	public ImportCompleteReceiver receiver;
	public Handler handler = new Handler();
	
	@Dispatch
	public void onImportFinished(ImportFinishedEvent event)
	{
		finishWithResult(Activity.RESULT_OK, null);
		finishHost();
	}

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState)
	{
		findViewInRoot(R.id.b_cancel).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finishWithResult(Activity.RESULT_CANCELED, null);
					finishHost();
				}
			});

		// Only on first creation; after a restore the refresh is not started again.
		if(savedInstanceState == null)
		{
			DataImportService.startAuthorizationDeviceRefresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set after super.onCreate so the fragment_import_wait layout is chosen for this screen.
		layoutResId = R.layout.fragment_import_wait;
	}
	
	// -------------------------------------------------------------------------
	// Lifecycle Methods
	// -------------------------------------------------------------------------

	@Override
	public void onPause() {
		super.onPause();
		// The receiver may be null if the posted runnable finished early or had not yet run;
		// clearing it afterwards prevents a second unregister.
		if(receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Statusabfrage per post() verzögern
		handler.post(new Runnable() { @Override public void run() {
			// A refresh that has already ended closes the screen at once, without registering a
			// receiver.
			if(!DataImportService.isBusy())
			{
				finishWithResult(Activity.RESULT_OK, null);
				finishHost();
				return;
			}
			
			// Sobald der Service den Refresh-Abschluss bestätigt, beenden wir
			// diese Übersicht.
			receiver = new ImportCompleteReceiver();
			getActivity().registerReceiver(receiver,
				new IntentFilter(DataImportService.refreshStateAction));
			
		}});
	}
	
	public class ImportCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if(extras == null) return;
			// A missing key reads as 0, so only an explicit 999 closes the screen; any other state
			// is ignored.
			int state = extras.getInt("refresh.state", 0);
			if(999 == state) {
				finishWithResult(Activity.RESULT_OK, null);
				finishHost();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		finishWithResult(Activity.RESULT_CANCELED, null);
		finishHost();
		return true;
	}
	
}
