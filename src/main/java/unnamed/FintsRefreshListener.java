package unnamed;

/**
 * Moves the third-party import on to the next login once one FinTS refresh has ended. A failed
 * refresh marks its login's id first.
 */
public class FintsRefreshListener implements FintsRefreshTask.Listener {
    public final ThirdPartyImportTask importer;

    public FintsRefreshListener(ThirdPartyImportTask importer) {
        this.importer = importer;
    }

    @Override
    public boolean process(FintsRefreshTask refresh, ErrorInfo error) {
        importer.addProcessedId(refresh.thirdPartyAccountId);
        importer.runListTask();
        return true;
    }

    @Override
    public void apply(FintsRefreshTask refresh, StatusResponse status) {
        importer.runListTask();
    }
}
