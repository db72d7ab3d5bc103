// Stand-in for LitePal: result of an asynchronous save, delivered on the main thread.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
