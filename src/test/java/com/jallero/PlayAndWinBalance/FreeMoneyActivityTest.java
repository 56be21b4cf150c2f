/*
 * Robolectric tests of the free-money screen: a rate dialog shown at start until the user accepts
 * it, share buttons that credit the balance once for each target app, and the options menu. Each
 * test builds several fresh activities with start() and reads results back through the prefs() and
 * idle() helpers from PlayActivityTest. Preferences written by one start are still there for the
 * next start in the same test, and that is how "only once" behaviour is checked. install()
 * registers share targets with the shadow package manager, and the test starts the activity again
 * after installing them.
 */
package com.jallero.PlayAndWinBalance;

import static com.jallero.PlayAndWinBalance.PlayActivityTest.idle;
import static com.jallero.PlayAndWinBalance.PlayActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeMoneyActivityTest {
	/**
	 * setup() runs create, start, resume and makes the activity visible, so any dialog opened
	 * during start-up is already showing when this returns.
	 */
	private FreeMoneyActivity start() {
		return Robolectric.buildActivity(FreeMoneyActivity.class).setup().get();
	}

	/**
	 * Registers a ResolveInfo for the given package as an answer to an ACTION_SEND intent of type
	 * text/plain, so a package-manager query for that kind of share intent finds this package.
	 */
	private static void install(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".ShareActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	/**
	 * Uses three starts: declining closes the dialog and records nothing, accepting stores
	 * rateAppKEY and opens the store page, and a third start must show no dialog at all.
	 */
	@Test
	public void ratePopupUntilRated() {
		FreeMoneyActivity activity = start();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us with 5", shadowOf(rate).getTitle().toString());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// An alert's button click dismisses the dialog through a message on the main looper, so
		// the looper must be drained before isShowing() can be false.
		idle();
		assertFalse(rate.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(prefs().getBoolean("rateAppKEY", false));

		activity = start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("rateAppKEY", false));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.jallero.PlayAndWinBalance", market.getDataString());

		// Counts every dialog shown so far, not only the latest alert, so any dialog shown by the
		// third start would raise the count.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Before any share target is installed, a click starts nothing, the row stays visible, and no
	 * balance or share key is written.
	 */
	@Test
	public void sharingPaysOnceForEachApp() {
		FreeMoneyActivity activity = start();
		activity.findViewById(R.id.btFacebookShare).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlFacebookShare).getVisibility());
		// Uses contains() rather than reading values, so even a stored zero would fail the check.
		assertFalse(prefs().contains("balance") || prefs().contains("fbKEY"));

		install("com.facebook.katana");
		install("com.whatsapp");
		install("com.twitter.android");
		activity = start();
		// The closing text stays hidden while at least one share row is still offered.
		assertEquals(View.GONE, activity.findViewById(R.id.rlLastText).getVisibility());
		int[] buttons = { R.id.btFacebookShare, R.id.btWhatsAppShare, R.id.btTwitterShare };
		int[] rows = { R.id.rlFacebookShare, R.id.rlWhatsAppShare, R.id.rlTwitterShare };
		String[] packages = { "com.facebook.katana", "com.whatsapp", "com.twitter.android" };
		String[] keys = { "fbKEY", "whatsAppKEY", "tweetKEY" };
		// These are running totals after each share, so the three shares pay 5, then 8 - 5 = 3,
		// then 10 - 8 = 2.
		float[] balances = { 5, 8, 10 };
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, activity.findViewById(rows[i]).getVisibility());
			activity.findViewById(buttons[i]).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// A chooser intent carries the share intent itself in EXTRA_INTENT, and each share
			// intent is aimed at one package.
			Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(packages[i], target.getPackage());
			assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).contains("Play And Win Balance"));
			assertEquals(View.GONE, activity.findViewById(rows[i]).getVisibility());
			assertEquals(balances[i], prefs().getFloat("balance", 0), 0.001f);
			assertEquals(1, prefs().getInt(keys[i], 0));
		}

		// A fresh start must rebuild the rows from the stored share keys: all three rows are
		// hidden and the closing text is shown.
		activity = start();
		for (int row : rows) {
			assertEquals(View.GONE, activity.findViewById(row).getVisibility());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLastText).getVisibility());
	}

	@Test
	public void menuPlaysShowsTermsAndExits() {
		FreeMoneyActivity activity = start();
		// getNextStartedActivity() removes the intent from the queue, so each assertion sees only
		// the intent started by the click just before it.
		shadowOf(activity).clickMenuItem(R.id.action_PlayGame);
		assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_TermsAndConditions);
		assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_Exit);
		assertTrue(activity.isFinishing());
	}
}
