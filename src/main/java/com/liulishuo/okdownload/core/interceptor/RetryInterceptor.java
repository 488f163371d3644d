package com.liulishuo.okdownload.core.interceptor;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadCache;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.exception.RetryException;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;

import java.io.IOException;

public final class RetryInterceptor implements Interceptor.Connect, Interceptor.Fetch {
    @Override
    public final DownloadConnection.Connected interceptConnect(final DownloadChain chain) throws IOException {
        final DownloadCache cache = chain.getCache();
        // Only a RetryException loops back. It calls chain.resetConnectForRetry() (connectIndex
        // set to 1, then releaseConnection()) before chain.processConnect() is tried again.
        // Nothing here limits the number of attempts.
        while (true) {
            try {
                if (cache.isInterrupt()) {
                    throw InterruptException.SIGNAL;
                }
                return chain.processConnect();
            } catch (IOException ex) {
                if (ex instanceof RetryException) {
                    chain.resetConnectForRetry();
                } else {
                    // Any other IOException is recorded and this block's index is added to
                    // output.noMoreStreamList (catchBlockConnectException) before rethrowing.
                    chain.getCache().catchException(ex);
                    final MultiPointOutputStream output = chain.getOutputStream();
                    final int blockIndex = chain.getBlockIndex();
                    output.catchBlockConnectException(blockIndex);
                    throw ex;
                }
                continue;
            }
        }
    }

    @Override
    public final long interceptFetch(final DownloadChain chain) throws IOException {
        try {
            return chain.processFetch();
        } catch (IOException ex) {
            chain.getCache().catchException(ex);
            throw ex;
        }
    }
}
