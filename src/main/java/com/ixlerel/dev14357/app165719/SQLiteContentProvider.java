/*
 * Abstract content-provider base that holds a per-thread transaction flag.
 */
package com.ixlerel.dev14357.app165719;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
