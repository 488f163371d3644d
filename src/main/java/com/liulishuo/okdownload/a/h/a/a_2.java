package com.liulishuo.okdownload.a.h.a;

import com.liulishuo.okdownload.a.e.f;
import com.liulishuo.okdownload.a.h.c_2;
import com.liulishuo.okdownload.e_2;

import java.io.IOException;

public final class a_2 implements c_2.a_2 {
    @Override
    public final com.liulishuo.okdownload.a.c.a_2.a_3 a(final f chain) throws IOException {
        // Both h calls complete before control passes to the next step of the chain.
        e_2.a().h.c(chain.b);
        e_2.a().h.a();
        return chain.a().a();
    }
}
