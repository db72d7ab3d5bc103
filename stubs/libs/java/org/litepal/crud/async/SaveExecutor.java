// Stand-in for LitePal: the pending result of saveAsync()/saveOrUpdateAsync(); the save starts with listen().
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor {

    private final Callable<Boolean> task;

    public SaveExecutor(Callable<Boolean> task) {
        this.task = task;
    }

    public void listen(final SaveCallback callback) {
        submit(task, false, callback == null ? null : callback::onFinish);
    }
}
