/*
 * Routes network results into a TaskResultHandler, which task must be at runtime. Failures go to
 * complete with the exception. Non-204 or null responses go to complete with the response id. A
 * 204 resets the shared store when its key still matches and then runs the success action.
 */
package unnamed;

public class TaskCallbackAdapter implements ResultListener5 {

    public final ResultCallback3 task;

    public TaskCallbackAdapter(NetworkRequester manager, ResultCallback3 task) {
        this.task = task;
    }

    @Override
    public void onFailure(AmountParseException result) {
        int logLevel = LogConfig.level;
        ((TaskResultHandler)task).complete(result, null);

    }

    @Override
    public void onResponse(int id, Object resultObj) {
        TaskResponse result = (TaskResponse) resultObj;
        if (result != null && ObjectUtils2.areEqual(204, result.code)) {
                int logLevel = LogConfig.level;
                TaskResultHandler handler = (TaskResultHandler) task;
                // Reset is skipped when the store's current key differs, so state stored under
                // another key survives.
                if (ObjectUtils2.areEqual(handler.host.store.currentKey, handler.key)){
                    handler.host.store.reset();
                }
                handler.onSuccess.run();
        } else {
            int logLevel = LogConfig.level;
            ((TaskResultHandler)task).complete(null, id);
        }
    }

}
