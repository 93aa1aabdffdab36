/*
 * Executor that runs each command by posting it to a SafeHandler bound to the given Looper, so
 * commands run on that Looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor 
{

	public final Handler handler;

	public HandlerExecutor(Looper looper) {
		handler = new SafeHandler(looper);
	}

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}

}
