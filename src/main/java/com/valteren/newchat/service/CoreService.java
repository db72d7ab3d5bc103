/*
 * Runs an embedded AndServer HTTP server that serves static files from the web/TR folder under the
 * app's web directory, on the loopback address at port 8080. The server is built in onCreate and
 * started from onStartCommand, and onDestroy shuts it down; the mServer field carries it between
 * these callbacks. Whenever the server is up, either after its first start or when a later start
 * command finds it already running, a SERVICE_START broadcast goes out so other components know
 * pages can be loaded.
 */
package com.valteren.newchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.widget.MyExceptionResolver;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.website.StorageWebsite;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * 文件服务器
 */
public class CoreService extends Service {
    /**
     * Built in onCreate, which Android runs before onStartCommand, so startServer finds it already
     * set.
     */
    private Server mServer;

    @Override
    public void onCreate() {
        File rootFile = new File(FileUtils.getDiskWebsDir(CoreService.this), "web/TR");
        String rootPath = rootFile.getAbsolutePath();
        // Binding to loopback means only clients on this device can connect; requests are limited
        // by a ten-second timeout.
        mServer = AndServer.serverBuilder()
                .inetAddress(InetAddress.getLoopbackAddress())
                .port(8080)
                .timeout(10, TimeUnit.SECONDS)
                .exceptionResolver(new MyExceptionResolver())
                .website(new StorageWebsite(rootPath))
                .listener(mListener)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate and onStartCommand again and so restarts the server.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopServer();
    }


    private Server.ServerListener mListener = new Server.ServerListener() {
        @Override
        public void onStarted() {
            String hostAddress = mServer.getInetAddress().getHostAddress();

            Intent intent = new Intent();
            // Sent from onStarted, so receivers hear of the server only once startup has
            // completed.
            intent.setAction("android.intent.action.SERVICE_START");
            sendBroadcast(intent);
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onError(Exception e) {
        }
    };


    private void startServer() {
        if (mServer != null) {
            // A repeated start command never starts the server twice; it re-sends the readiness
            // broadcast so a component that asks later is still told.
            if (mServer.isRunning()) {
                String hostAddress = mServer.getInetAddress().getHostAddress();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SERVICE_START");
                sendBroadcast(intent);
            } else {
                mServer.startup();
            }
        }
    }


    private void stopServer() {
        if (mServer != null && mServer.isRunning()) {
            mServer.shutdown();
        }
    }
}
