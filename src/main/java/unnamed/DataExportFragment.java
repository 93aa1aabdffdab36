/*
 * Screen fragment that obtains its view model lazily, observes the view model's busy state and
 * activity events once the view exists, and connects an export button to a click handler. The view
 * model is created on the first getViewModel call and returned again on every later call. When an
 * activity started with request code 3400 returns, the fragment shows a hint dialog built from
 * resource ids, whatever the result code.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import java.util.Objects;

import de.welnezo.finanzassistent.core.BaseFragment;

public final class DataExportFragment extends BaseVoucherFragment {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Kotlin's lazy waits until the first getValue to call ViewModelProviders, then returns that
	 * same instance on every later call.
	 */
	public final kotlin.Lazy viewModelLazy = kotlin.LazyKt.lazy(new ViewModelInitializer());

	// Resolves the view model on first access of viewModelLazy.
	private final class ViewModelInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

		ViewModelInitializer() {
			super(0);
		}

		@Override
		public Object invoke() {
			BaseViewModel viewModel = ViewModelProviders.of(DataExportFragment.this).get(DataExportViewModel.class);
			// Fails at once with this message if the provider returns null, instead of failing
			// later at the cast.
			Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026DataExportVM::class.java]");
			return (DataExportViewModel) viewModel;
		}
	}

	/** The loading dialog while the export runs. */
	public LoadingDialogFragment loadingDialog;

	/**
	 * The isAdded check leaves alone a dialog that was never shown or is already gone.
	 * dismissAllowingStateLoss avoids the exception that a plain dismiss throws after the
	 * fragment's state has been saved.
	 */
	public final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isAdded()) {
			loadingDialog.dismissAllowingStateLoss();
		}
	}

	public final DataExportViewModel getViewModel() {
		return (DataExportViewModel) this.viewModelLazy.getValue();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog appears for any result code on this request, including a cancelled one.
		if (requestCode == 3400) {
			GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
			builder.titleRes = 2131820972;
			builder.messageRes = 2131820971;
			builder.addButtonWithCode(2131296267, 2131820970);
			builder.showWithTag(getChildFragmentManager(), "hint");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.layoutResId = 2131492920;
		setTitleRes(2131820976);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, savedInstanceState);

		LiveData liveData = getViewModel().busy;
		BaseFragment.LifecycleHolder lifecycleHolder = this.lifecycleHolder;
		// Fails before any observer is registered if the lifecycle holder has not been set yet.
		Objects.requireNonNull(lifecycleHolder);
		liveData.observe(lifecycleHolder, new ExportListener(this, 0));

		// Observed with the same lifecycle holder as the busy state, so each view registers its own
		// observer.
		getViewModel().activityEvents.observe(lifecycleHolder, new ExportListener(this, 1));

		View exportButton = findViewInRoot(2131296539);
		exportButton.setOnClickListener(new DispatchingClickListener(this, 2));
	}

}
