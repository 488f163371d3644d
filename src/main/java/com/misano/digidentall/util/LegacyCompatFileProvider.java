/*
 * FileProvider whose query results are wrapped in LegacyCompatCursorWrapper from the CWAC provider
 * library, which supplies the extra columns that older client apps expect when reading shared
 * content.
 */
package com.misano.digidentall.util;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.commonsware.cwac.provider.LegacyCompatCursorWrapper;

public class LegacyCompatFileProvider extends FileProvider {
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return (new LegacyCompatCursorWrapper
                (super.query(uri, projection, selection, selectionArgs, sortOrder)));
    }
}
