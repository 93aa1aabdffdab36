/*
 * Single-field text editor screen. It shows the "data" argument in an EditText, and the save menu
 * item returns the edited text as the "data" extra with RESULT_OK before closing its host.
 * onCreate only sets the layout, title and options menu; onRestoreExtraState later looks up the
 * field. The keyboard is hidden on every menu selection and on back.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import de.welnezo.finanzassistent.core.BaseFragment;

public class DataEditFragment extends BaseFragment implements Labeled {

    public EditText editField;

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // onCreate only sets the layout resource, so the field is looked up here; the menu and
        // back handlers depend on editField being set by this point.
        editField = (EditText) findTypedViewInRoot(R.id.edit);
        editField.requestFocus();
        String data = getArguments().getString("data");
        if (data != null) {
            editField.setText(data);
            // This puts the cursor after the last character: for "abc" the selection is index 3.
            editField.setSelection(data.length());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        layoutResId = R.layout.fragment_custom_note;
        setTitleRes(R.string.header_custom_reference);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater.inflate(R.menu.fragment_custom_note, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        HostActivity activity = (HostActivity) getActivity();
        // The keyboard is hidden for any item, before the id check, so it also happens for items
        // passed to super.
        App.get(ViewUtils.class).hideKeyboardForActivity(activity);
        if (item.getItemId() == R.id.menu_save_edit) {
            App.get(ViewUtils.class).hideKeyboardForField(editField);
            Intent intent = new Intent();
            intent.putExtra("data", editField.getText().toString());
            // The result is set before the host is finished, so the caller receives the text.
            finishWithResult(Activity.RESULT_OK, intent);
            finishHost();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressed() {
        App.get(ViewUtils.class).hideKeyboardForField(editField);
        // The return value comes from isSyncProgressFragment, not from whether the text was
        // edited.
        return isSyncProgressFragment();
    }

}
