/*
 * Checks the network for the task's wifi setting and for availability, then executes the chain's
 * connection and returns its Connected result.
 */
package com.liulishuo.okdownload.core.interceptor.connect;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.interceptor.Interceptor;

import java.io.IOException;

public final class CallServerInterceptor implements Interceptor.Connect {
    @Override
    public final DownloadConnection.Connected interceptConnect(final DownloadChain chain) throws IOException {
        // Both downloadStrategy() calls complete before control passes to the next step of the chain.
        OkDownload.with().downloadStrategy().inspectNetworkOnWifi(chain.getTask());
        OkDownload.with().downloadStrategy().inspectNetworkAvailable();
        // Nothing here catches exceptions, so a failed inspection or execute() reaches the caller
        // unchanged.
        return chain.getConnectionOrCreate().execute();
    }
}
