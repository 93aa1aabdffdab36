/*
 * Runs an upload from a fragment with no content view of its own. Its arguments carry the session
 * data and an upload mode; createViewModel validates them into a SyncState, and onResume asks the
 * sync controller to dispatch its state. onBindViewModel treats four model values as one-shot
 * events: each handler clears its value, calls the matching listener method and then drops the
 * listener, so at most one outcome reaches it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.Objects;

public class UploadFragment extends BaseFragment {

	public static final String TAG = UploadFragment.class.getSimpleName();

	public static final String EXTRA_DATA = SqlStatementExecutor.concat(TAG, ".extraData");

	public static final String EXTRA_UPLOAD_MODE = SqlStatementExecutor.concat(TAG, ".extraUploadMode");

	public UploadListener listener;

	public SyncState viewModel;

	/**
	 * The mode is stored by ordinal and mapped back through UploadMode.values() in
	 * createViewModel. Null data or a null mode throws before the bundle is touched.
	 */
	public static void putUploadArgs(Bundle args, SessionData data, UploadMode mode) {
		if (data == null || mode == null) {
			throw new NullPointerException();
		}
		args.putParcelable(EXTRA_DATA, data);
		args.putInt(EXTRA_UPLOAD_MODE, mode.ordinal());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (viewModel == null) {
			// Falls back to the base class's model while this field is still null.
			viewModel = (SyncState) super.viewModel;
		}
		viewModel.syncController.dispatchState();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onBindViewModel(UiBinder uiBinder) {
		viewModel = (SyncState) super.viewModel;

		uiBinder.builder(viewModel.accountId, new ReadOnlyBindableViewAdapter<Long, BaseFragment>(this) {
			@Override
			public void onValueInModelChanged(Long value) {
				if (value != null) {
					int logLevel = LogConfig.level;
					// The value is cleared before notifying, so a repeated delivery finds null and
					// does nothing.
					viewModel.accountId.setValue2(null);
					if (listener != null) {
						listener.onDateSelected(value);
						// Dropping the listener after one outcome means later events in any of the
						// four bindings find it null.
						listener = null;
					}
				}
			}
		}).readOnly().build();

		uiBinder.builder(viewModel.resultEmpty, new ReadOnlyBindableViewAdapter<Boolean, BaseFragment>(this) {
			@Override
			public void onValueInModelChanged(Boolean value) {
				if (ObjectUtils2.valueOrDefault(value, false)) {
					int logLevel = LogConfig.level;
					viewModel.resultEmpty.setValue2(false);
					if (listener != null) {
						listener.onAborted();
						listener = null;
					}
				}
			}
		}).readOnly().build();

		uiBinder.builder(viewModel.conflict, new ReadOnlyBindableViewAdapter<Boolean, BaseFragment>(this) {
			@Override
			public void onValueInModelChanged(Boolean value) {
				if (ObjectUtils2.valueOrDefault(value, false)) {
					int logLevel = LogConfig.level;
					viewModel.conflict.setValue2(false);
					if (listener != null) {
						listener.onCompleted();
						listener = null;
					}
				}
			}
		}).readOnly().build();

		uiBinder.builder(viewModel.result, new ReadOnlyBindableViewAdapter<SyncEventSender.UnrecoverableError, BaseFragment>(this) {
			@Override
			public void onValueInModelChanged(SyncEventSender.UnrecoverableError value) {
				if (value != null) {
					int logLevel = LogConfig.level;
					viewModel.result.setValue2(null);
					if (listener != null) {
						listener.onItemSelected(value);
						listener = null;
					}
				}
			}
		}).readOnly().build();
	}

	@Override
	public Parcelable createViewModel() {
		this.viewModel = new SyncState();

		Bundle arguments = getArguments();
		Objects.requireNonNull(arguments);
		SessionData data = arguments.getParcelable(EXTRA_DATA);
		Objects.requireNonNull(data);
		// A missing mode reads as -1 and fails the range check; for example, 1 maps to DUMP.
		int extraMode = arguments.getInt(EXTRA_UPLOAD_MODE, -1);
		if (extraMode < 0 || extraMode >= UploadMode.values().length) {
			throw new IllegalArgumentException();
		}
		UploadMode mode = UploadMode.values()[extraMode];

		SyncState model = this.viewModel;
		model.account.setValue2(data);
		model.syncState.setValue2(mode);
		return this.viewModel;
	}

	@Override
	public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	/**
	 * Stored by ordinal in the arguments, so reordering the constants changes what existing
	 * arguments mean.
	 */
	public enum UploadMode {
		PENDING_CHANGES,
		DUMP
	}

	public interface UploadListener {
		void onAborted();

		void onCompleted();

		void onItemSelected(SyncEventSender.UnrecoverableError Item);

		void onDateSelected(long date);
	}
}
