package com.liulishuo.okdownload.a.h;

import com.liulishuo.okdownload.a.e.f;
import com.liulishuo.okdownload.a.f.g;

import java.io.IOException;

public final class d_2 implements c_2.a_2, c_2.b_2 {
    @Override
    public final com.liulishuo.okdownload.a.c.a_2.a_3 a(final f chain) throws IOException {
        final com.liulishuo.okdownload.a.e.d_2 cache = chain.d;
        // Only a g exception loops back. It sets chain.g to 1 and calls chain.c() before chain.d()
        // is tried again. Nothing here limits the number of attempts.
        while (true) {
            try {
                if (cache.b()) {
                    throw com.liulishuo.okdownload.a.f.c_2.a;
                }
                return chain.d();
            } catch (IOException ex) {
                if (ex instanceof g) {
                    chain.g = 1;
                    chain.c();
                } else {
                    // Any other IOException is recorded and this block's index is added to
                    // output.n before rethrowing.
                    chain.d.b(ex);
                    final com.liulishuo.okdownload.a.g.d_2 output = chain.d.a();
                    final int blockIndex = chain.a;
                    output.n.add(blockIndex);
                    throw ex;
                }
                continue;
            }
        }
    }

    @Override
    public final long b(final f chain) throws IOException {
        try {
            return chain.e();
        } catch (IOException ex) {
            chain.d.b(ex);
            throw ex;
        }
    }
}
