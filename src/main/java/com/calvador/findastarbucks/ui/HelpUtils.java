/*
 * Serves the help actions of the menus: about shows help.html in an HtmlDialogFragment, changelog
 * builds plain text from an XML resource into an AlertDialog, and upgrade opens this package's
 * app-store page. All are static and take the FragmentActivity that hosts the dialog or starts the
 * intent.
 */
package com.calvador.findastarbucks.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.calvador.actionbarsherlock.ext.HtmlDialogFragment;
import com.calvador.findastarbucks.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * The About, Changelog and Upgrade items that every activity's menu offers.
 */
public final class HelpUtils {

	public static void showAboutDialog(FragmentActivity activity) {
		HtmlDialogFragment.newInstance(activity.getString(R.string.app_name), "help.html")
				.show(activity.getSupportFragmentManager(), "dialog");
	}

	/**
	 * Lists each release of the changelog with its changes, one line each.
	 */
	public static void showChangelogDialog(FragmentActivity activity) {
		StringBuilder sb = new StringBuilder();
		XmlResourceParser parser = activity.getResources().getXml(com.velnotix.R.xml.changelog);
		try {
			// Walks every parse event until the document ends; only start tags are acted on, since
			// text is pulled by nextText.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("release".equals(parser.getName())) {
					// Each release after the first gets a blank line before it, e.g. releases 1.1
					// and 1.0 give "1.1\n• change\n\n1.0\n".
					sb.append(sb.length() > 0 ? "\n" : "").append(parser.getAttributeValue(null, "version")).append("\n");
				} else if ("change".equals(parser.getName())) {
					// nextText reads the change's text and leaves the parser on its end tag, so
					// the loop's next() moves on past it.
					sb.append("\u2022 ").append(parser.nextText()).append("\n");
				}
			}
		} catch (Exception e) {
			// Any parse or read failure becomes an unchecked exception, and no dialog is shown.
			throw new IllegalStateException("Unreadable changelog", e);
		} finally {
			parser.close();
		}

		new AlertDialog.Builder(activity)
				.setTitle(com.velnotix.R.string.title_changelog)
				.setMessage(sb.toString())
				.setPositiveButton(com.velnotix.R.string.changelog_close, null)
				.show();
	}

	public static void onUpgrade(FragmentActivity activity) {
		// The store page id comes from this package's own name, so it follows whatever package the
		// app is built as.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	private HelpUtils() {
		// Empty constructor for non-instantiable class.
	}
}
