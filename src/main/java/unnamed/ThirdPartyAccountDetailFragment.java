package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Runs the import of logins at other banks and shows its progress. When the import has finished
 * the host closes with RESULT_OK and the AccountIds of the logins' accounts under
 * "EXTRA_NEW_ACCOUNTS_ID_LIST"; a failed import closes it with RESULT_CANCELED, "EXTRA_ERROR_CODE"
 * and "EXTRA_ERROR_MESSAGE".
 */
public class ThirdPartyAccountDetailFragment extends BaseFragment {
    public ProgressBar progressBar;
    public ArrayList<String> newAccountIds = new ArrayList<>();
    /** The import task of this screen, -1 before it is started. */
    public int taskUid = -1;
    public boolean finished;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onImportState(intent);
        }
    };

    /**
     * The login of thirdPartyAccountId, with its accounts accountIds when only these are to be
     * imported; refreshMode counts from 1.
     */
    public static void putArguments(Bundle args, Long thirdPartyAccountId, ArrayList<String> accountIds, int refreshMode) {
        args.putLong("EXTRA_TPA_ID", thirdPartyAccountId);
        if (accountIds != null) {
            HashMap<Long, ArrayList<String>> map = new HashMap<>();
            map.put(thirdPartyAccountId, accountIds);
            args.putSerializable("EXTRA_TPA_TO_ACCOUNT_ID_MAP", map);
        }
        args.putInt("EXTRA_REFRESH_MODE", Bits.ordinal(refreshMode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_third_party_sync;
        if (savedInstanceState != null) {
            taskUid = savedInstanceState.getInt("taskUid", -1);
        }
        // Kept for the screen's life: an import that ends while the app is away still closes it.
        requireActivity().registerReceiver(receiver, new IntentFilter(DataImportService.refreshStateAction), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        progressBar = findTypedViewInRoot(R.id.tpa_sync_progress);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("taskUid", taskUid);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskUid == -1) {
            startImport();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(receiver);
    }

    public final void startImport() {
        Bundle args = getArguments();
        int refreshMode = Bits.all()[args.getInt("EXTRA_REFRESH_MODE")];
        HashMap<Long, ArrayList<String>> map = (HashMap<Long, ArrayList<String>>) args.getSerializable("EXTRA_TPA_TO_ACCOUNT_ID_MAP");
        if (map != null) {
            taskUid = DataImportService.startThirdPartyAccountsRefreshWithMap(map, true, refreshMode);
        } else {
            // Without a login id every login at another bank is imported.
            ArrayList<Long> ids = args.containsKey("EXTRA_TPA_ID")
                    ? new ArrayList<>(Collections.singletonList(args.getLong("EXTRA_TPA_ID"))) : null;
            taskUid = DataImportService.startThirdPartyAccountsRefresh(ids, null, true, refreshMode);
        }
        if (taskUid == -1) {
            finishWithError(null, getString(R.string.error_desc_third_party_failed_request));
        }
    }

    /** States of the import (FailureReporter): 2 progress, 100 error, 11 and 999 done. */
    public final void onImportState(Intent intent) {
        int state = intent.getIntExtra("refresh.state", 0);
        int uid = intent.getIntExtra("TASK_UID_KEY", -1);
        if (finished || (uid != -1 && uid != taskUid)) {
            return;
        }
        if (state == 100) {
            finishWithError(intent.getStringExtra("refresh.error.code"), intent.getStringExtra("refresh.error.msg"));
        } else if (state == 11 || state == 999) {
            onImportFinished();
        } else if (progressBar != null) {
            // Each step takes a third of the way that is left.
            progressBar.setProgress(progressBar.getProgress() + (10000 - progressBar.getProgress()) / 3);
        }
    }

    public final void onImportFinished() {
        finished = true;
        AccountRepository repository = App.get(AccountRepository.class);
        for (Long id : thirdPartyAccountIds()) {
            for (Konto konto : repository.findAccountsForThirdParty(id)) {
                newAccountIds.add(konto.getAccountId());
            }
        }
        // The bar runs full first; TransitionEndListener then hands the result on.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 10000);
        animator.setDuration(400L);
        animator.addListener(new TransitionEndListener(this));
        animator.start();
    }

    public final ArrayList<Long> thirdPartyAccountIds() {
        Bundle args = getArguments();
        HashMap<Long, ArrayList<String>> map = (HashMap<Long, ArrayList<String>>) args.getSerializable("EXTRA_TPA_TO_ACCOUNT_ID_MAP");
        if (map != null) {
            return new ArrayList<>(map.keySet());
        }
        return args.containsKey("EXTRA_TPA_ID") ? new ArrayList<>(Collections.singletonList(args.getLong("EXTRA_TPA_ID")))
                : App.get(AccountRepository.class).findAllThirdPartyAccountIds();
    }

    public final void finishWithError(String code, String message) {
        finished = true;
        Intent data = new Intent();
        data.putExtra("EXTRA_ERROR_CODE", code != null ? code : "");
        data.putExtra("EXTRA_ERROR_MESSAGE", message);
        runAction(new ResultAction(this, Activity.RESULT_CANCELED, data));
    }

    /** Runs the action while the screen is still attached. */
    public void runAction(Runnable action) {
        if (isAdded()) {
            action.run();
        }
    }
}
