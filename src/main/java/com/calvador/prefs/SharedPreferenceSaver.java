/*
 * Abstract base that keeps the Context a subclass needs for saving; each subclass implements
 * savePreferences in the way its platform level allows.
 */
package com.calvador.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the changes of a SharedPreferences.Editor, in the way the platform allows.
 */
public abstract class SharedPreferenceSaver
{
    protected Context context;

    public SharedPreferenceSaver(Context context)
    {
        this.context = context;
    }

    /**
     * backup tells whether the saved change should also be flagged for backup.
     */
    public abstract void savePreferences(SharedPreferences.Editor editor, boolean backup);
}
