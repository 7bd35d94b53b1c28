/*
 * Base for parsers that turn a response body into a T; SyncHelper.executeGet hands each successful
 * body to one.
 */
package com.miletia.android.sync;

import android.content.Context;

import java.io.IOException;

/**
 * Turns a response body into T.
 */
public abstract class JSONHandler<T>
{
    protected Context mContext;

    public JSONHandler(Context context)
    {
        mContext = context;
    }

    public abstract T parse(String json) throws IOException;
}
