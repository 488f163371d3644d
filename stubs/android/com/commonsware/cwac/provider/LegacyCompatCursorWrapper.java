// Stand-in for CWAC provider's LegacyCompatCursorWrapper (com.commonsware.cwac:provider, not served
// by any registry here): a plain CursorWrapper that passes the wrapped cursor through unchanged.
package com.commonsware.cwac.provider;

import android.database.Cursor;
import android.database.CursorWrapper;

public class LegacyCompatCursorWrapper extends CursorWrapper {

    public LegacyCompatCursorWrapper(Cursor cursor) {
        super(cursor);
    }
}
