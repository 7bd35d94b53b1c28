/*
 * Checks that FroyoSharedPreferenceSaver stores the editor's changes either way and flags the data
 * for backup only when backup is true.
 */
package com.calvador.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FroyoSharedPreferenceSaverTest {

	@Test
	public void commitsAndAsksForBackupOnlyWhenTold() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
		FroyoSharedPreferenceSaver saver = new FroyoSharedPreferenceSaver(context);
		// A separate BackupManager from the saver's; the test needs the data-changed state to be
		// shared, so this one sees the saver's request.
		BackupManager backup = new BackupManager(context);

		// With backup false the value 3 is stored and no data change must be recorded.
		saver.savePreferences(prefs.edit().putInt("queryType", 3), false);
		assertEquals(3, prefs.getInt("queryType", 0));
		assertFalse(shadowOf(backup).isDataChanged());

		// With backup true the new value 5 replaces 3 and the data-changed flag turns on.
		saver.savePreferences(prefs.edit().putInt("queryType", 5), true);
		assertEquals(5, prefs.getInt("queryType", 0));
		assertTrue(shadowOf(backup).isDataChanged());
	}
}
