package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;

public class ImportProgressListener implements SaveStep.SaveCallback {
    public final ThirdPartyImportTask importer;

    public ImportProgressListener(ThirdPartyImportTask importer1) {
        importer = importer1;
    }

    @Override
    public boolean process(BaseImportController baseImportController, ErrorInfo pushMessageItem) {
        SaveStep saveStep = (SaveStep) baseImportController;
        if (saveStep instanceof AccountSaveStep) {
            long l = ((AccountSaveStep) saveStep).accountId;
            if (l != 0) {
                importer.addProcessedId(l);
            }
        }
        App.get(TokenHolder.class).clear();
        importer.storage.setResult(pushMessageItem, pushMessageItem.getCode(), pushMessageItem.getMessage());
        importer.storage.putInt("refresh.state", 100);
        importer.storage.commit();
        String tag = DataImportService.TAG;
        importer.importNextTransaction();
        return false;
    }

    @Override
    public void apply(BaseImportController abstractImportStep, StatusResponse pushMessageItem) {
        SaveStep saveStep = (SaveStep) abstractImportStep;
        if (saveStep instanceof AccountSaveStep) {
            {
                long l = ((AccountSaveStep) saveStep).accountId;
                String string = ((AccountSaveStep) saveStep).key;
                // On error the failed key is removed from the entry for this account id.
                importer.mAccountIdMapByThirdPartyAccountId.get(l).remove(string);
            }
        }
        // Tokens are cleared only when the pending set exists and is empty.
        if (importer.mAccountIdsToProcess != null && importer.mAccountIdsToProcess.isEmpty()) {
            App.get(TokenHolder.class).clear();
        }
        importer.importNextTransaction();
    }

}
