/*
 * Finds the launcher activity through the package manager's launch intent for this package, then
 * builds it with that intent. It clicks Agree on the terms dialog and waits for the loading dialog
 * to close after idle(). It then checks that the balance text is shown and that the activity
 * started is PlayActivity. The class is checked last, so the start-up flow is exercised whichever
 * activity the launch intent names.
 */
package com.jallero.PlayAndWinBalance;

import static com.jallero.PlayAndWinBalance.PlayActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does: the activity that the package's launch intent names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherStartsTheGame() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		Dialog agree = ShadowDialog.getLatestDialog();
		assertTrue(agree.isShowing());
		agree.findViewById(R.id.btAgree).performClick();
		assertFalse(agree.isShowing());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		idle();
		assertFalse(loading.isShowing());

		String balance = ((TextView) activity.findViewById(R.id.tvTotalBalanceBP)).getText().toString();
		assertTrue(balance, balance.startsWith("Your Balance:"));
		// Newlines are replaced so the balance prints on one line.
		System.out.println("Started " + activity.getClass().getSimpleName() + ": " + balance.replace('\n', ' '));
		assertEquals(PlayActivity.class, activity.getClass());
	}
}
