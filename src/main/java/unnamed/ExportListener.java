/*
 * LiveData observer for the data-export screen whose behavior is chosen by mode. Mode 0 expects
 * Boolean values, showing the owner's loading dialog on true and dismissing it through the owner's
 * dismissLoading on false. Every other mode expects a File and offers it to other apps through a
 * send chooser. The owner's loadingDialog field is shared state that this observer creates, reuses
 * and shows.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.App;

import java.io.File;
import java.util.List;

public final class ExportListener implements androidx.lifecycle.Observer<Object> {
    /**
     * Selects the branch in onChanged; any value other than 0 takes the file-sharing branch.
     */
    public final int mode;
    public final DataExportFragment owner;

    public ExportListener(DataExportFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                DataExportFragment dataExportFragment = this.owner;
                int toastType = DataExportFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dataExportFragment, "this$0");
                // In this mode the value must be a non-null Boolean; null throws here and any
                // other type fails the cast.
                Intrinsics.checkNotNullExpressionValue((Boolean) obj, "it");
                if (((Boolean) obj).booleanValue()) {
                    Fragment fragment = dataExportFragment.loadingDialog;
                    // Shows the dialog only if none exists or it is not visible, so repeated true
                    // values do not stack dialogs; an existing instance is reused.
                    if (fragment == null || !fragment.isVisible()) {
                        if (dataExportFragment.loadingDialog == null) {
                            dataExportFragment.loadingDialog = new LoadingDialogFragment();
                        }
                        dataExportFragment.loadingDialog.setCancelable(true);
                        dataExportFragment.loadingDialog.setArguments(new Bundle());
                        dataExportFragment.loadingDialog.show(dataExportFragment.getParentFragmentManager(), "exportdata_tag");
                    }
                } else {
                    dataExportFragment.dismissLoading();
                }
                return;
            default:
                DataExportFragment dataExportFragment2 = this.owner;
                int toastType2 = DataExportFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dataExportFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue((File) obj, "file");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                String applicationId = dataExportFragment2.requireContext().getPackageName();
                // The authority is the package name plus ".provider"; it must match a FileProvider
                // declared for the app, and the file must lie in that provider's configured paths,
                // or getUriForFile fails.
                Uri uri = FileProvider.getUriForFile(dataExportFragment2.requireContext(), applicationId + ".provider", (File) obj);
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant flag lets the receiving app open the content URI without file
                // access of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("text/csv");
                Intent chooser = Intent.createChooser(intent, "Daten Exportieren");
                Application app = App.instance;
                List<ResolveInfo> resolveInfos = app.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                Intrinsics.checkNotNullExpressionValue(resolveInfos, "app.packageManager.query\u2026nager.MATCH_DEFAULT_ONLY)");
                // Additionally grants read access explicitly to each package that resolves the
                // chooser intent.
                for (ResolveInfo resolveInfo : resolveInfos) {
                    app.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The outcome arrives in the owner's onActivityResult under request code 3400.
                dataExportFragment2.startActivityForResult(chooser, 3400);
                return;
        }
    }
}
