/*
 * Shows a non-cancelable dialog in which the user picks one item from a spinner, and sends the
 * picked item back to the caller as a result. showDeviceDialog puts the items and an optional text
 * resource into the dialog arguments. createViewModel rebuilds the list from those arguments and
 * preselects the index returned by AuthorizationUtils.indexOfLatestDate. onRestoreExtraState
 * creates the views, the adapter and the two buttons, and onBindViewModel relies on them already
 * existing. canHandleOption turns a button press into an OK or a canceled result, and getResult
 * reads the item back out of that result intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Spinner;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.RenderingAdapterListView;
import de.welnezo.finanzassistent.model.bind.SpinnerIntegerView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.ArrayList;
import java.util.List;

public class AccountPickerFragment extends BaseFragment {
    /**
     * Created in onRestoreExtraState; its selectedPosition is kept equal to the model's selected
     * index by the spinner binding.
     */
    public ChoiceAdapter adapter;
    public Spinner spinner;
    public SettingsParcel viewModel;
    public TextView titleView;

    /**
     * Does nothing if a dialog with the same tag is already attached, so repeated calls never
     * stack dialogs. Any mode other than 1 leaves "extraText" out, and the dialog then shows no
     * body text.
     */
    public static void showDeviceDialog(androidx.fragment.app.FragmentManager fragmentManager, int requestCode, int mode, List list) {
        if (fragmentManager.findFragmentByTag("NO_ACTIVE_ACCOUNTS_DIALOG_TAG") == null) {
            GeneralPurposeDialog2.Builder newBuilder = GeneralPurposeDialog2.newBuilder();
            newBuilder.titleRes = R.string.accounts_list_no_active_accounts_title;
            Bundle bundle = new Bundle();
            ArrayList arrayList = new ArrayList();
            // The items are copied into a fresh ArrayList because putParcelableArrayList only
            // accepts that type.
            arrayList.addAll(list);
            bundle.putParcelableArrayList("extraDevices", arrayList);
            if (mode == 1) {
                bundle.putInt("extraText", R.string.accounts_list_no_active_accounts_text);
            }
            // The double cast is needed because AccountPickerFragment.class cannot be assigned
            // directly to a Class<BaseFragment>.
            newBuilder.contentClass = (Class<BaseFragment>) (Class) AccountPickerFragment.class;
            newBuilder.contentArgs = bundle;
            newBuilder.requestCode = requestCode;
            // The dialog can only be closed through its buttons, so canHandleOption always
            // produces a result.
            newBuilder.noCancel = true;
            newBuilder.build().show(fragmentManager, "NO_ACTIVE_ACCOUNTS_DIALOG_TAG");
        }
    }

    /**
     * Returns null when there is no intent or no extras. The stored item can itself be null when
     * the user confirmed without a valid selection.
     */
    public static OrderItem getResult(Intent fragmentResult) {
        Bundle extras;
        if (fragmentResult == null || (extras = fragmentResult.getExtras()) == null) {
            return null;
        }
        return (OrderItem) extras.getParcelable("extraResult");
    }

    @Override
    public void onBindViewModel(UiBinder uiBinder) {
        StringUtils.bindReadOnly(uiBinder, viewModel.stringValue, new TextViewStringView(titleView));
        // Two-way binding of the selected index. The override also copies the model index into the
        // adapter and maps a null index to -1.
        uiBinder.builder(viewModel.intValue, new SpinnerIntegerView(spinner) {
            @Override
            public void onValueInModelChanged(Integer num) {
                super.onValueInModelChanged(num);
                ChoiceAdapter accountPickerAdapter = adapter;
                if (accountPickerAdapter != null) {
                    accountPickerAdapter.selectedPosition = ObjectUtils2.intOrDefault(num, -1);
                }
            }
        }).build();
        // The item list only flows from the model into the adapter, never back.
        uiBinder.builder(viewModel.items,
                new RenderingAdapterListView<>(adapter)).readOnly().build();
    }

    @Override
    public boolean canHandleOption(int actionId) {
        if (actionId == R.id.action_positive) {
            Parcelable argumentParcelable = getArguments().getParcelable("extraState");
            Intent intent = new Intent();
            SettingsParcel model = viewModel;
            int selected = ObjectUtils2.intOrDefault(model.intValue.getValue(), -1);
            // The index is bounds-checked before use. With 2 items, an index of 2, or an unset
            // index that becomes -1, stores a null result.
            intent.putExtra("extraResult", selected >= 0 && selected < model.items.size() ? (OrderItem) model.items.get(selected) : null);
            // Whatever the caller put under "extraState" is passed back unchanged, so the caller
            // can match the result to its own context.
            if (argumentParcelable != null) {
                intent.putExtra("extraState", argumentParcelable);
            }
            finishWithResult(Activity.RESULT_OK, intent);
            finishHost();
            return true;
        }
        finishWithResult(Activity.RESULT_CANCELED, null);
        finishHost();
        return true;
    }

    @Override
    public Parcelable createViewModel() {
        viewModel = new SettingsParcel();

        Bundle bundle = getArguments();
        // getInt returns 0 for a missing key, so 0 means that no body text was requested.
        int textRes = bundle.getInt("extraText");
        if (textRes != 0) {
            viewModel.stringValue.setValue2(App.context.getString(textRes));
        }
        List<OrderItem> data = bundle.getParcelableArrayList("extraDevices");
        // The list is cleared first so that the items are never added twice to the same model.
        viewModel.items.clear();
        viewModel.items.addAll(data);
        // The preselection happens only when there are items. With an empty list, intValue stays
        // unset and the positive button returns null.
        if (!viewModel.items.isEmpty()) {
            viewModel.intValue.setValue2(
                    AuthorizationUtils.indexOfLatestDate(data));
        }

        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_content_account;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        viewModel = (SettingsParcel) super.viewModel;
        // With nothing to choose from, the dialog ends at once with a canceled result.
        if (viewModel.items.isEmpty()) {
            finishWithResult(Activity.RESULT_CANCELED, null);
            finishHost();
        }
        titleView = (TextView) findTypedViewInRoot(R.id.label);
        adapter = new ChoiceAdapter(getActivity(), viewModel.items);
        spinner = (Spinner) findTypedViewInRoot(R.id.dropdown_accounts);
        spinner.setAdapter(adapter);
        // These button ids are the ones canHandleOption checks; only action_positive yields
        // RESULT_OK.
        dialogHost.addButton(R.id.action_negative).setTextRes(R.string.cancel);
        dialogHost.addButton(R.id.action_positive).setTextRes(R.string.share_device_finish);
        dialogHost.refreshContent();
    }
}
