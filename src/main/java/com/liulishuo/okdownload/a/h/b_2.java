package com.liulishuo.okdownload.a.h;

import android.os.SystemClock;

import com.liulishuo.okdownload.a.e.f;
import com.liulishuo.okdownload.e_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one buffer's worth from the stream per call and passes the bytes to the output under index
 * d. The buffer is allocated once, sized from the task's g value.
 */
public final class b_2 implements c_2.b_2 {
    private final int d;
    private final InputStream a;
    private final byte[] b;
    private final com.liulishuo.okdownload.a.g.d_2 c;
    private final com.liulishuo.okdownload.c_2 e;
    private final com.liulishuo.okdownload.a.d.a_2 f;

    public b_2(final int index, final InputStream inputStream, final com.liulishuo.okdownload.a.g.d_2 output, final com.liulishuo.okdownload.c_2 task) {
        this.d = index;
        this.a = inputStream;
        this.b = new byte[task.g];
        this.c = output;
        this.e = task;
        this.f = e_2.a().c;
    }

    @Override
    public final long b(final f chain) throws IOException {
        // Checked before the blocking read, so this block stops without touching the stream once
        // chain.d.b() reports true.
        if (chain.d.b()) {
            throw com.liulishuo.okdownload.a.f.c_2.a;
        }
        e_2.a().h.c(chain.b);
        final int read = this.a.read(this.b);
        // A -1 read is passed back as is so the caller can tell end of stream from a read of zero
        // or more bytes.
        if (read == -1) {
            return read;
        }
        this.c.a(this.d, this.b, read);
        final long n = read;
        chain.j += n;
        final com.liulishuo.okdownload.c_2 task = this.e;
        final long o = task.o;
        boolean b = true;
        // With o at zero or below, chain.b() runs after every read. Otherwise it is skipped until
        // o ms have passed since r. For example, o = 500, r = 1000, now = 1300: 300 < 500, so it
        // is skipped.
        if (o > 0L && SystemClock.uptimeMillis() - task.r.get() < o) {
            b = false;
        }
        if (b) {
            chain.b();
        }
        return n;
    }
}
