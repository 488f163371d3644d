package com.liulishuo.okdownload.core.interceptor;

import android.os.SystemClock;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one buffer's worth from the stream per call and passes the bytes to the output under index
 * blockIndex. The buffer is allocated once, sized from the task's getReadBufferSize() value.
 */
public final class FetchDataInterceptor implements Interceptor.Fetch {
    private final int blockIndex;
    private final InputStream inputStream;
    private final byte[] readBuffer;
    private final MultiPointOutputStream outputStream;
    private final DownloadTask task;
    private final CallbackDispatcher dispatcher;

    public FetchDataInterceptor(final int index, final InputStream inputStream, final MultiPointOutputStream output, final DownloadTask task) {
        this.blockIndex = index;
        this.inputStream = inputStream;
        this.readBuffer = new byte[task.getReadBufferSize()];
        this.outputStream = output;
        this.task = task;
        this.dispatcher = OkDownload.with().callbackDispatcher();
    }

    @Override
    public final long interceptFetch(final DownloadChain chain) throws IOException {
        // Checked before the blocking read, so this block stops without touching the stream once
        // chain.getCache().isInterrupt() reports true.
        if (chain.getCache().isInterrupt()) {
            throw InterruptException.SIGNAL;
        }
        OkDownload.with().downloadStrategy().inspectNetworkOnWifi(chain.getTask());
        final int read = this.inputStream.read(this.readBuffer);
        // A -1 read is passed back as is so the caller can tell end of stream from a read of zero
        // or more bytes.
        if (read == -1) {
            return read;
        }
        this.outputStream.write(this.blockIndex, this.readBuffer, read);
        final long n = read;
        chain.increaseCallbackBytes(n);
        final DownloadTask task = this.task;
        final long o = task.getMinIntervalMillisCallbackProcess();
        boolean b = true;
        // With o at zero or below, chain.flushNoCallbackIncreaseBytes() runs after every read.
        // Otherwise it is skipped until o ms have passed since the task's last callback-process
        // timestamp. For example, o = 500, timestamp = 1000, now = 1300: 300 < 500, so it is skipped.
        if (o > 0L && SystemClock.uptimeMillis() - DownloadTask.TaskHideWrapper.getLastCallbackProcessTs(task) < o) {
            b = false;
        }
        if (b) {
            chain.flushNoCallbackIncreaseBytes();
        }
        return n;
    }
}
