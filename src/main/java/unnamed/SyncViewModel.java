/*
 * Parcelable state behind a sync wizard: observable values the screens bind to, the running
 * SyncStep, and the callbacks that feed task results back into those values. SyncHost.start
 * launches the task for the stored syncTaskType, startSyncTask builds the matching SyncStep and
 * starts it, and a finished data-sync task picks the next type through onSyncEvent. Progress comes
 * in through listener, continueSync through observer, and step with navigationVisible tells the
 * screen which page to show. Only the values written in writeToParcel survive a parcel round trip;
 * syncTask, canRetry and the helper objects start fresh.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

public class SyncViewModel implements Parcelable {
  public static final String TAG;
  public final ParcelableValue<DownloadRequest> errorInfo = new ParcelableValue<>();
  public final BooleanValue dataChanged = new BooleanValue();
  public final BooleanValue conflictDetected = new BooleanValue();
  public final BooleanValue syncDone = new BooleanValue();
  public final ParcelableValue<SyncEvent> pendingConflict = new ParcelableValue<>();
  public final BooleanValue wizardFinished = new BooleanValue();
  public final BooleanValue loginRequired = new BooleanValue();
  public final BooleanValue offline = new BooleanValue();
  public final BooleanValue showProgress = new BooleanValue(Boolean.FALSE);
  public final BooleanValue canContinue = new BooleanValue();
  public final BooleanValue canRetry = new BooleanValue();
  public final ParcelableValue<DialogMessage> dialogMessage = new ParcelableValue<>();
  public final BooleanValue showDialog = new BooleanValue();
  /**
   * Page number: 1 from showStep1, 2 from updateProgressSteps, 3 from showStep3, 4 from
   * showRetryDialog.
   */
  public final IntegerValue step = new IntegerValue();
  public final BooleanValue navigationVisible = new BooleanValue(Boolean.FALSE);
  /**
   * Progress starts at 0 of 1; listener overwrites both values as a task reports.
   */
  public final IntegerValue currentProgress = new IntegerValue(Integer.valueOf(0));
  public final IntegerValue maxProgress = new IntegerValue(Integer.valueOf(1));
  public final ParcelableValue<SessionData> account = new ParcelableValue<>();
  public final EnumValue<SyncTaskType> syncTaskType = new EnumValue<>(SyncTaskType.class);
  public final EnumValue<SyncProgressFragment.ProgressIndicatorType> syncMode = new EnumValue<>(SyncProgressFragment.ProgressIndicatorType.class);
  /**
   * Built with TAG and a SyncHost; only its flag is written to the parcel.
   */
  public final ObservableToggle syncState = new ObservableToggle(TAG, new SyncHost());
  /**
   * Only isActive reads it, keyed by the account's user id.
   */
  public final ValueChecker connectivityChecker = new ValueChecker();
  public final SyncModelHelper helper = new SyncModelHelper();
  /**
   * Every report overwrites both bounds, e.g. onProgress(3, 10) shows 3 of 10.
   */
  public final ProgressListener listener = new ProgressListener() {
    @Override
    public void onProgress(final int progress, final int max) {
      currentProgress.setValue2(progress);
      maxProgress.setValue2(max);
    }
  };
  /**
   * A task's continueSync fills the bar and moves to step 2.
   */
  public final SyncObserver observer = new SyncObserver() {
    @Override
    public void continueSync() {
      updateProgressSteps();
    }
  };
  public final Resources resources;
  /**
   * The task started last by startSyncTask; replaced on each start and not parcelled.
   */
  public SyncStep syncTask;
  public final ImportWatcher importWatcher = new ImportWatcher();
  public final SyncPreferences repository;

  /**
   * Handler given to syncState: start relaunches the stored task type, stop re-runs checkSyncMode,
   * release does nothing, and isActive asks connectivityChecker about the account's user.
   */
  public class SyncHost implements ActionHandler {
    public SyncHost() {}

    @Override
    public void start() {
      int appValue = AppConstants.VALUE;
      // No type has been chosen yet, so there is no task to start.
      if (syncTaskType.getValue() == null) {
          return;
      }
      startSyncTask(syncTaskType.getValue2());
    }

    @Override
    public void stop() {
      checkSyncMode();
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isActive() {
      // Needs an account to be set, since its userId is read directly.
      return connectivityChecker.hasValue(getAccount().userId);
    }
  }

  public static final Creator<SyncViewModel> CREATOR = new Creator<SyncViewModel>() {
    @Override
    public SyncViewModel createFromParcel(final Parcel source) {
      // The constructor pulls repository and resources from App; values are then read in the exact
      // order writeToParcel wrote them, and checkSyncMode resets currentProgress to 0 and sets
      // step 1 or the dialog flag for the restored mode.
      final SyncViewModel model = new SyncViewModel();
      model.account.readFromParcel(source);
      model.syncTaskType.readFromParcel(source);
      model.syncMode.readFromParcel(source);
      model.errorInfo.readFromParcel(source);
      model.dataChanged.readFromParcel(source);
      model.conflictDetected.readFromParcel(source);
      model.syncDone.readFromParcel(source);
      model.pendingConflict.readFromParcel(source);
      model.wizardFinished.readFromParcel(source);
      model.loginRequired.readFromParcel(source);
      model.offline.readFromParcel(source);
      model.showProgress.readFromParcel(source);
      model.canContinue.readFromParcel(source);
      model.dialogMessage.readFromParcel(source);
      model.showDialog.readFromParcel(source);
      model.step.readFromParcel(source);
      model.navigationVisible.readFromParcel(source);
      model.currentProgress.readFromParcel(source);
      model.maxProgress.readFromParcel(source);
      // Only the toggle's flag is restored; its handler is the fresh SyncHost made by the
      // constructor.
      model.syncState.flag.readFromParcel(source);
      int appValue = AppConstants.VALUE;
      model.checkSyncMode();
      return model;
    }

    @Override
    public SyncViewModel[] newArray(final int size) {
      return new SyncViewModel[size];
    }
  };

  public SyncViewModel() {
    // App must already hold SyncPreferences and its context, since both are read here.
    repository = App.get(SyncPreferences.class);
    resources = App.context.getResources();
  }

  public static void onSyncEvent(
          final SyncViewModel viewModel, final SyncEvent event) {
    // If the event's mode is the current one the task starts now; otherwise the event is parked in
    // pendingConflict and nothing starts. Identity comparison works because the modes are enum
    // constants.
    if (event.syncMode == viewModel.syncMode.getValue()) {
      viewModel.startSyncTask(event.taskType);
    } else {
      viewModel.pendingConflict.setValue2(event);
    }
  }

  public final void updateProgressSteps() {
    int appValue = AppConstants.VALUE;
    // Example: maxProgress 7 gives 7 of 7, while null or 0 becomes 1 of 1, so the bar shows full
    // either way.
    final int size = Math.max(ObjectUtils2.orDefault(maxProgress.getValue(), 0), 1);
    currentProgress.setValue2(size);
    maxProgress.setValue2(size);
    step.setValue2(2);
    navigationVisible.setValue2(Boolean.TRUE);
  }

  public final void startSyncTask(final SyncTaskType taskType) {
    int appValue = AppConstants.VALUE;
    // The type is stored before the task is built, so SyncHost.start can relaunch the same type
    // later, also after a parcel round trip.
    syncTaskType.setValue2(taskType);
    // A null taskType makes the enum switch throw NullPointerException.
    switch (taskType) {
      case INITIALIZE_FROM_REMOTE:
        syncTask = new StepProgressPresenter(repository, getAccount(), listener, new LoadingCallback(this),
                new ConfigHolder(this), observer, new RemoteHolder(this), new FlagSetCallback(this),
                new ScopeHolder(this), new RemoteInitHolder(this), new RemoteProgressCallback(this),
                new RepositoryHolder(this), new RemoteProgressHolder(this));
        break;
      // The two REINITIALIZE_FROM_REMOTE cases share createResyncTask and differ only in
      // furtherSyncRequired; the two DETERMINE cases share createDataSyncTask and differ only in
      // justEnrolled.
      case REINITIALIZE_FROM_REMOTE_AFTER_FURTHER_SYNC:
        syncTask = createResyncTask(true);
        break;
      case REINITIALIZE_FROM_REMOTE:
        syncTask = createResyncTask(false);
        break;
      case FURTHER_DATA_SYNC:
        syncTask = new SyncPresenter(repository, getAccount(), listener, observer, new ProviderBinding2(this),
                new ProviderHolder2(this), new PsHolder(this), new ViewModelHolder(this),
                new NavigationHostAdapter(this), new ResetHostAdapter(this),
                new MessageHostAdapter(this));
        break;
      case DETERMINE_SYNC_STRATEGY_FOR_EXISTING_USER:
        syncTask = createDataSyncTask(false);
        break;
      case DETERMINE_SYNC_STRATEGY_FOR_JUST_ENROLLED_USER:
        syncTask = createDataSyncTask(true);
        break;
      case REINITIALIZE_FROM_LOCAL:
        syncTask = new ProgressPresenter(listener, observer, new ServiceHolder(this), new RefreshHolder(this),
                new RefreshErrorHolder(this));
        break;
      case OVERWRITE_WITH_LOCAL_DATA:
        syncTask = new ProviderCallbacks(listener, observer, new CallbackHolder(this), new ServiceHolderListener(this));
        break;
      case OVERWRITE_INITIALIZE_FROM_MBS:
        syncTask = new Navigator(listener, observer, new PresenterAwareCallback(this), new SyncTaskOwner(this));
        break;
      case INITIALIZE_FROM_MBS:
        syncTask = new PagerPresenter(listener, observer, new PagerResultHolder(this), new PagerErrorHolder(this));
        break;
      case INITIALIZE_FROM_MBS_AND_UPLOAD:
        syncTask = new PageStateController(listener, observer, new UploadHolder(this),
                new DependencyHolder(this), new ServiceHolder2(this), new UploadServiceHolder(this),
                new PresenterAwareListener(this));
        break;
      default:
        // Any type without a case here fails at once with its name in the message.
        throw new IllegalStateException("no handler for SyncTask = " + taskType);
    }
    // Every branch above either assigned syncTask or threw, so start runs on the task just built.
    syncTask.start();
  }

  /**
   * justEnrolled separates just-enrolled users from existing ones. Only the value, finish, cancel,
   * complete and error callbacks act; the start callback is empty. The finish opens the set-up steps
   * (showProgress) or starts the upload or download step; the cancel opens the lock screen
   * (dataChanged); an error shows the retry dialog.
   */
  public final SyncStep createDataSyncTask(final boolean justEnrolled) {
    // getAccount is dereferenced for userId, repositoryId and isFlowTwo, so an account must be set
    // before this task is built.
    return new DataSyncTask(getAccount().userId, getAccount().repositoryId, getAccount().isFlowTwo(), justEnrolled, listener, new DataSyncTask.ValueCallback() {
      @Override
      public void onKeyValue(final String value, final String validity) {
        final SessionData account = getAccount();
        // Keeps userId and flowMode, swaps in the new value and validity, and replaces the whole
        // account value.
        SyncViewModel.this.account.setValue2(new SessionData(account.userId, value, validity, account.flowMode));
      }
    }, new DataSyncTask.FinishCallback() {
      // syncTask is cast back to DataSyncTask inside, so this callback relies on it still being
      // the task that reported.
      @Override
      public void onTaskFinished(final boolean firstSync) {
        // A SyncBox that got its first key holds no data: it takes the device's. On the device's
        // first sync of a SyncBox with a key the set-up steps ask whose data stays (the SyncBox's
        // replaces the device's, or the device's overwrites the SyncBox); a later sync brings in its changes.
        final DataSyncTask task = (DataSyncTask) syncTask;
        // Example: firstSync true, keyUploaded false and localKept null open the set-up steps;
        // with localKept FALSE instead, the chain below picks INITIALIZE_FROM_REMOTE.
        if (firstSync && !task.keyUploaded && task.localKept == null) {
          showProgress.setValue2(Boolean.TRUE);
          return;
        }
        // Checks run in order: keyUploaded wins, then localKept TRUE, then firstSync, else
        // FURTHER_DATA_SYNC. The event carries the current syncMode, so onSyncEvent starts the
        // chosen task at once.
        onSyncEvent(SyncViewModel.this, new SyncEvent(task.keyUploaded ? SyncTaskType.INITIALIZE_FROM_MBS_AND_UPLOAD
                : Boolean.TRUE.equals(task.localKept) ? SyncTaskType.OVERWRITE_WITH_LOCAL_DATA
                : firstSync ? SyncTaskType.INITIALIZE_FROM_REMOTE : SyncTaskType.FURTHER_DATA_SYNC, syncMode.getValue()));
      }
    }, new DataSyncTask.CancelCallback() {
      @Override
      public void onTaskCanceled() {
        // The SyncBox refused the lock: the lock screen asks whether to take it over.
        dataChanged.setValue2(Boolean.TRUE);
      }
    }, new DataSyncTask.CompleteCallback() {
      @Override
      public void onComplete() {
        syncDone.setValue2(Boolean.TRUE);
      }
    }, new DataSyncTask.ErrorCallback() {
      @Override
      public void onErrorResponse(final int code, final int error, final long nextEventId, final long lastEventId) {
        // The code and event ids are not used; every error gets the same dialog.
        showRetryDialog();
      }
    }, new DataSyncTask.StartCallback() {
      @Override
      public void onTaskStarted() {
      }
    }, repository);
  }

  /**
   * All seven callbacks are empty, so the resync task reaches this model only through listener and
   * observer; furtherSyncRequired is passed through unchanged.
   */
  public final SyncStep createResyncTask(final boolean furtherSyncRequired) {
    final SessionData account = getAccount();
    final SyncPreferences repository = this.repository;
    final ProgressListener listener = this.listener;
    final SyncObserver observer = this.observer;
    final ResyncTask.StartCallback startCallback = new ResyncTask.StartCallback() {
      @Override
      public void onTaskStarted() {
      }
    };
    final ResyncTask.CancelCallback cancelCallback = new ResyncTask.CancelCallback() {
      @Override
      public void onTaskCanceled() {
      }
    };
    final ResyncTask.CompleteCallback completeCallback = new ResyncTask.CompleteCallback() {
      @Override
      public void onComplete() {
      }
    };
    final ResyncTask.RetryCallback retryCallback = new ResyncTask.RetryCallback() {
      @Override
      public void onRetry() {
      }
    };
    final ResyncTask.ProgressCallback progressCallback = new ResyncTask.ProgressCallback() {
      @Override
      public void showProgress() {
      }
    };
    final ResyncTask.FinishCallback finishCallback = new ResyncTask.FinishCallback() {
      @Override
      public void onTaskFinished() {
      }
    };
    final ResyncTask.ErrorCallback errorCallback = new ResyncTask.ErrorCallback() {
      @Override
      public void onErrorOccurred() {
      }
    };
    return new ResyncTask(repository, account, listener, observer, startCallback, cancelCallback, completeCallback, retryCallback, progressCallback, finishCallback, errorCallback, furtherSyncRequired);
  }


  public void setAccount(final SessionData value) {
    int appValue = AppConstants.VALUE;
    account.setValue2(value);
  }

  public SessionData getAccount() {
    return account.getValue();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The order here must match createFromParcel line for line; a value added to one needs the
    // same position in the other.
    account.writeToParcel(dest);
    syncTaskType.writeToParcel(dest);
    syncMode.writeToParcel(dest);
    errorInfo.writeToParcel(dest);
    dataChanged.writeToParcel(dest);
    conflictDetected.writeToParcel(dest);
    syncDone.writeToParcel(dest);
    pendingConflict.writeToParcel(dest);
    wizardFinished.writeToParcel(dest);
    loginRequired.writeToParcel(dest);
    offline.writeToParcel(dest);
    showProgress.writeToParcel(dest);
    canContinue.writeToParcel(dest);
    dialogMessage.writeToParcel(dest);
    showDialog.writeToParcel(dest);
    step.writeToParcel(dest);
    navigationVisible.writeToParcel(dest);
    currentProgress.writeToParcel(dest);
    maxProgress.writeToParcel(dest);
    syncState.flag.writeToParcel(dest);
  }

  public void checkSyncMode() {
    int appValue = AppConstants.VALUE;
    // Progress is reset first, whatever the mode.
    currentProgress.setValue2(0);
    final SyncProgressFragment.ProgressIndicatorType mode = syncMode.getValue2();
    // SPINNER and YELLOW show the login-failed message on step 1; any other mode only raises
    // showDialog.
    if (mode == SyncProgressFragment.ProgressIndicatorType.SPINNER
            || mode == SyncProgressFragment.ProgressIndicatorType.YELLOW) {
      dialogMessage.setValue2(new DialogMessage(null, resources.getString(R.string.errMsgLoginFailed)));
      showStep1();
    } else {
      showDialog.setValue2(Boolean.TRUE);
    }
  }

  public void showStep1() {
    int appValue = AppConstants.VALUE;
    step.setValue2(1);
    navigationVisible.setValue2(Boolean.TRUE);
  }

  public void showRetryDialog() {
    int appValue = AppConstants.VALUE;
    dialogMessage.setValue2(new DialogMessage(null, resources.getString(R.string.errMsgDataSync)));
    step.setValue2(4);
    navigationVisible.setValue2(Boolean.TRUE);
  }

  public void showStep3() {
    int appValue = AppConstants.VALUE;
    step.setValue2(3);
    navigationVisible.setValue2(Boolean.TRUE);
  }

  static {
    int appValue = AppConstants.VALUE;
    // Set in the static block, which runs before any instance is built, so syncState's constructor
    // already sees the name.
    TAG = SyncViewModel.class.getSimpleName();
  }
}
