package unnamed;

/**
 * The sync task that SyncProgressFragment runs (SyncViewModel.startSyncTask). Its ordinal travels
 * in the argument bundle, so the order of the constants must stay stable.
 */
public enum SyncTaskType {
    INITIALIZE_FROM_REMOTE,
    REINITIALIZE_FROM_REMOTE_AFTER_FURTHER_SYNC,
    REINITIALIZE_FROM_REMOTE,
    FURTHER_DATA_SYNC,
    DETERMINE_SYNC_STRATEGY_FOR_EXISTING_USER,
    DETERMINE_SYNC_STRATEGY_FOR_JUST_ENROLLED_USER,
    REINITIALIZE_FROM_LOCAL,
    OVERWRITE_WITH_LOCAL_DATA,
    OVERWRITE_INITIALIZE_FROM_MBS,
    INITIALIZE_FROM_MBS,
    INITIALIZE_FROM_MBS_AND_UPLOAD
}
