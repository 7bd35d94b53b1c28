package com.calvador.prefs;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * An implementation of the {@link SharedPreferenceSaver} for Android 2.2 (Froyo) and newer.
 * It uses the {@link BackupManager}
 */

public class FroyoSharedPreferenceSaver extends SharedPreferenceSaver
{
    /**
     * One BackupManager per saver, created with the saver's context.
     */
    protected BackupManager backupManager;

    public FroyoSharedPreferenceSaver(Context context)
    {
        super(context);
        backupManager = new BackupManager(context);
    }

    @Override
    public void savePreferences(SharedPreferences.Editor editor, boolean backup)
    {
        // commit() writes synchronously before the backup request, so a backup sees the saved
        // values.
        editor.commit();
        // dataChanged() only tells the system a backup is due, so skipping it still saves the
        // preferences locally.
        if (backup)
            backupManager.dataChanged();
    }
}
