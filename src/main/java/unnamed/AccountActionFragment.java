/*
 * Builds its model from the SessionData passed as the "extraData" argument and binds six boolean
 * flags on it. When a flag turns true while a listener is attached, the handler resets the flag to
 * null, removes this fragment from its parent SyncProgressFragment under ACCOUNT_ACTION_TAG, calls
 * into the listener's syncModel and then drops the listener. As a result, only the first flag to
 * fire after a listener is attached has an effect. The parent fragment must be a
 * SyncProgressFragment for that cast to succeed, and a back press takes the same path as a failed
 * upload.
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

/**
 * A fragment with no view of its own that turns one-shot boolean flags on its SyncBoxSettings
 * model into actions on the listener. Every handler casts the listener to
 * SyncProgressFragment.AccountActionListener, so any other ActionListener implementation fails with a
 * ClassCastException once a flag turns true.
 */
public class AccountActionFragment extends BaseFragment
{
  public static final String TAG = AccountActionFragment.class.getSimpleName();
  
  /**
   * Gate for every flag handler: a handler acts only while this is non-null and sets it back to
   * null when done, so a new listener must be assigned before the next flag can trigger anything.
   */
  public ActionListener listener;
  /**
   * Typed copy of super.viewModel; onBackPressed and onBindViewModel re-read it from the
   * superclass field each time, and onResume fills it only when it is still null.
   */
  public SyncBoxSettings viewModel;
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Fills the field when onResume runs before onBindViewModel has set it; otherwise the
    // syncRunner access below would hit null.
    if (this.viewModel == null) {
      this.viewModel = ((SyncBoxSettings)super.viewModel);
    }
    this.viewModel.syncRunner.dispatchState();
  }
  
  @Override
  public boolean onBackPressed()
  {
    this.viewModel = ((SyncBoxSettings)super.viewModel);
    // Sets uploadFailed to TRUE. The uploadFailed binding reacts to this value, so with a listener
    // attached it leads to a removed child and the sync mode check.
    this.viewModel.uploadFailed.setValue2(Boolean.TRUE);
    return true;
  }
  
  @Override
  public View inflateContentView(LayoutInflater inflater, ViewGroup container)
  {
    // No view of its own: the fragment exists only to host the bindings below.
    return null;
  }
  
  @Override
  public void onBindViewModel(UiBinder binder)
  {
    this.viewModel = ((SyncBoxSettings)super.viewModel);
    // The flag is cleared to null before acting. If clearing raises another change notification,
    // booleanOrDefault turns the null into false and the handler skips it, so each true value is
    // acted on once.
    binder.builder(this.viewModel.keysLoaded, new ReadOnlyBindableViewAdapter(this) {
      public void onValueInModelChanged(Object newValue)
      {
        if (ObjectUtils2.booleanOrDefault((Boolean)newValue, false) && AccountActionFragment.this.listener != null)
        {
          AccountActionFragment.this.viewModel.keysLoaded.setValue2(null);
          AccountActionFragment.ActionListener actionListener = AccountActionFragment.this.listener;
          // The cast assumes the listener is the sync progress fragment's AccountActionListener;
          // its syncModel supplies the current sync step.
          SyncProgressFragment.AccountActionListener pinListener = (SyncProgressFragment.AccountActionListener)actionListener;
          ((SyncProgressFragment) getParentFragment()).removeFragment(SyncProgressFragment.ACCOUNT_ACTION_TAG);
          SyncViewModel viewModel = pinListener.syncModel;
          SyncStep syncTask = viewModel.syncTask;
          // Only a KeySyncTask step is told the keys are loaded; for any other step the fragment
          // is still removed and the listener dropped, with no further call.
          if ((syncTask instanceof KeySyncTask)) {
            ((KeySyncTask)syncTask).onKeysLoaded();
          }
          AccountActionFragment.this.listener = null;
        }
      }
    }).readOnly().build();
    
    binder.builder(this.viewModel.keyUploaded, new ReadOnlyBindableViewAdapter(this) {
      public void onValueInModelChanged(Object newValue)
      {
        if (ObjectUtils2.booleanOrDefault((Boolean)newValue, false) && AccountActionFragment.this.listener != null)
        {
          AccountActionFragment.this.viewModel.keyUploaded.setValue2(null);
          AccountActionFragment.ActionListener actionListener = AccountActionFragment.this.listener;
          SyncProgressFragment.AccountActionListener pinListener = (SyncProgressFragment.AccountActionListener)actionListener;
          ((SyncProgressFragment) getParentFragment()).removeFragment(SyncProgressFragment.ACCOUNT_ACTION_TAG);
          SyncViewModel viewModel = pinListener.syncModel;
          SyncStep syncTask = viewModel.syncTask;
          // Same pattern as keysLoaded, but here the KeySyncTask is told the key was uploaded.
          if ((syncTask instanceof KeySyncTask)) {
            ((KeySyncTask)syncTask).onKeyUploaded();
          }
          AccountActionFragment.this.listener = null;
        }
      }
    }).readOnly().build();
    
    binder.builder(this.viewModel.uploadFailed, new ReadOnlyBindableViewAdapter(this) {
      public void onValueInModelChanged(Object newValue)
      {
        if (ObjectUtils2.booleanOrDefault((Boolean)newValue, false) && AccountActionFragment.this.listener != null)
        {
          AccountActionFragment.this.viewModel.uploadFailed.setValue2(null);
          SyncProgressFragment.AccountActionListener pinListener = (SyncProgressFragment.AccountActionListener)AccountActionFragment.this.listener;
          ((SyncProgressFragment) getParentFragment()).removeFragment(SyncProgressFragment.ACCOUNT_ACTION_TAG);
          // A failed upload ends with a sync mode check on the shared SyncViewModel rather than a
          // retry prompt.
          pinListener.syncModel.checkSyncMode();
          AccountActionFragment.this.listener = null;
        }
      }
    }).readOnly().build();
    
    binder.builder(this.viewModel.syncFailed, new ReadOnlyBindableViewAdapter(this) {
      public void onValueInModelChanged(Object newValue)
      {
        if (ObjectUtils2.booleanOrDefault((Boolean)newValue, false) && AccountActionFragment.this.listener != null)
        {
          AccountActionFragment.this.viewModel.syncFailed.setValue2(null);
          SyncProgressFragment.AccountActionListener pinListener = (SyncProgressFragment.AccountActionListener)AccountActionFragment.this.listener;
          ((SyncProgressFragment) getParentFragment()).removeFragment(SyncProgressFragment.ACCOUNT_ACTION_TAG);
          // Sync failure and missing keys (below) lead to the same retry dialog.
          pinListener.syncModel.showRetryDialog();
          AccountActionFragment.this.listener = null;
        }
      }
    }).readOnly().build();
    
    binder.builder(this.viewModel.missingKeys, new ReadOnlyBindableViewAdapter(this) {
      public void onValueInModelChanged(Object newValue)
      {
        if (ObjectUtils2.booleanOrDefault((Boolean)newValue, false) && AccountActionFragment.this.listener != null)
        {
          AccountActionFragment.this.viewModel.missingKeys.setValue2(null);
          SyncProgressFragment.AccountActionListener pinListener = (SyncProgressFragment.AccountActionListener)AccountActionFragment.this.listener;
          ((SyncProgressFragment) getParentFragment()).removeFragment(SyncProgressFragment.ACCOUNT_ACTION_TAG);
          SyncViewModel viewModel = pinListener.syncModel;
          viewModel.showRetryDialog();
          AccountActionFragment.this.listener = null;
        }
      }
    }).readOnly().build();
    
    binder.builder(this.viewModel.pendingSync, new ReadOnlyBindableViewAdapter(this) {
      public void onValueInModelChanged(Object newValue)
      {
        if (ObjectUtils2.booleanOrDefault((Boolean)newValue, false) && AccountActionFragment.this.listener != null)
        {
          AccountActionFragment.this.viewModel.pendingSync.setValue2(null);
          SyncProgressFragment.AccountActionListener pinListener = (SyncProgressFragment.AccountActionListener)AccountActionFragment.this.listener;
          ((SyncProgressFragment) getParentFragment()).removeFragment(SyncProgressFragment.ACCOUNT_ACTION_TAG);
          // Pending sync shows nothing here; it only enables retrying by setting canRetry to true.
          pinListener.syncModel.canRetry.setValue2(Boolean.valueOf(true));
          AccountActionFragment.this.listener = null;
        }
      }
    }).readOnly().build();
  }
  
  @Override
  public Parcelable createViewModel()
  {
    Bundle arguments = getArguments();
    // Precondition: the fragment must be created with an arguments Bundle holding "extraData".
    // Otherwise no model can be built, and this throws an IllegalStateException with no message.
    if ((arguments == null) || (!arguments.containsKey("extraData"))) {
      throw new IllegalStateException();
    }
    this.viewModel = new SyncBoxSettings();
    SessionData extraData = (SessionData)arguments.getParcelable("extraData");
    // The session data reaches the model through its keyPair value; the new model is also kept in
    // the typed field before being returned.
    this.viewModel.keyPair.setValue2(extraData);
    
    return this.viewModel;
  }
  
  /**
   * Declares no methods; the flag handlers reach syncModel only through the subtype they cast to.
   */
  public interface ActionListener
  {
  }
}
