/*
 * Robolectric tests of the main game screen, and static helpers that the other test classes
 * import. prefs() opens the preferences file the tests seed and read. idle() drains the main
 * looper. takeNetworkAway() and internetAlerts() drive and observe the offline path. The tests
 * cover the terms dialog on first start, the loading dialog, picking numbers and the prize table,
 * a play and its payout, the recharge threshold, the menu, and rereading the balance on resume.
 * The loading dialog depends on the InterstitialAd class in stubs, which posts its load result to
 * the main looper; that is why a start is followed by idle().
 */
package com.jallero.PlayAndWinBalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	/**
	 * Button for number n sits at index n - 1.
	 */
	static final int[] NUMBER_IDS = { R.id.btNumber1, R.id.btNumber2, R.id.btNumber3, R.id.btNumber4, R.id.btNumber5,
			R.id.btNumber6, R.id.btNumber7, R.id.btNumber8, R.id.btNumber9, R.id.btNumber10, R.id.btNumber11, R.id.btNumber12 };

	/**
	 * Robolectric clears this file between tests, so every test starts with no stored state unless
	 * it seeds some.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPref", Context.MODE_PRIVATE);
	}

	static void idle() {
		// Runs the tasks already queued on the main looper, such as dialog dismissals and the ad
		// callback posted by loadAd.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void takeNetworkAway() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the InterstitialAd in stubs reports a failed load with a
		// network error.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** A later start: terms agreed, loading closed once the ad stand-in reports loaded. */
	private ActivityController<PlayActivity> startAgreed() {
		// Committed before the activity is built, so onCreate already sees the agreement and the
		// terms dialog is not shown.
		prefs().edit().putBoolean("agreeToTermsKey", true).commit();
		ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
		idle();
		return controller;
	}

	private String text(PlayActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Plays the numbers and waits until the refreshing dialog's own timer closes it. */
	private Dialog play(PlayActivity activity, int... numbers) throws InterruptedException {
		for (int n : numbers) {
			activity.findViewById(NUMBER_IDS[n - 1]).performClick();
		}
		activity.findViewById(R.id.btPlay).performClick();
		// The dialog shown most recently after Play is taken as the result dialog; the refreshing
		// dialog is watched separately through pdialog.
		Dialog result = ShadowDialog.getLatestDialog();
		// Polls in real time for up to five seconds, idling every 20 ms so work posted back by the
		// dialog's timer is delivered, then requires the dialog to have closed.
		long deadline = System.currentTimeMillis() + 5000;
		while (activity.pdialog.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(activity.pdialog.isShowing());
		return result;
	}

	/**
	 * Uses three starts: on the first, the terms link opens TermsActivity and Cancel finishes
	 * without storing agreement; on the second, Agree stores it and the activity stays; the third
	 * shows the loading dialog instead, which closes after idle().
	 */
	@Test
	public void termsDialogOnFirstStartOnly() {
		PlayActivity first = Robolectric.buildActivity(PlayActivity.class).setup().get();
		Dialog agree = ShadowDialog.getLatestDialog();
		agree.findViewById(R.id.tvbtTerms).performClick();
		assertEquals(TermsActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		agree.findViewById(R.id.btCancel).performClick();
		assertTrue(first.isFinishing());
		assertFalse(prefs().getBoolean("agreeToTermsKey", false));

		PlayActivity second = Robolectric.buildActivity(PlayActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btAgree).performClick();
		assertTrue(prefs().getBoolean("agreeToTermsKey", false));
		assertFalse(second.isFinishing());

		Robolectric.buildActivity(PlayActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof android.app.ProgressDialog);
		idle();
		assertFalse(loading.isShowing());
	}

	/** The "Internet Required!" dialogs shown so far, the newest last. */
	static List<AlertDialog> internetAlerts() {
		// Scans every dialog shown during the test, dismissed ones included, and matches on the
		// title text, so the count only ever grows.
		List<AlertDialog> alerts = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && "Internet Required!".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				alerts.add((AlertDialog) dialog);
			}
		}
		return alerts;
	}

	/**
	 * Worked count: one alert at start, a second after the positive button, then one each from
	 * Play and Recharge, making four. Neither of those two clicks starts an activity or counts a
	 * turn, and the negative button on the newest alert finishes the activity.
	 */
	@Test
	public void noConnectionAsksForInternet() {
		takeNetworkAway();
		PlayActivity activity = startAgreed().get();
		// The loading dialog must not stay open when the ad load fails.
		assertFalse(activity.pdialog1.isShowing());
		assertEquals(1, internetAlerts().size());
		internetAlerts().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, internetAlerts().size());
		activity.findViewById(R.id.btPlay).performClick();
		activity.findViewById(R.id.btRecharge).performClick();
		assertEquals(4, internetAlerts().size());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, prefs().getInt("presentGameTurnsKey", 0));
		internetAlerts().get(3).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickingNumbersShowsThemTheirCountAndPrize() {
		PlayActivity activity = startAgreed().get();
		// Prize by count of numbers picked: 1 number gives 0.10, 2 give 0.05, and so on down to
		// 0.01 for 6.
		String[] prizes = { "0.10", "0.05", "0.04", "0.03", "0.02", "0.01" };
		for (int n = 1; n <= 6; n++) {
			activity.findViewById(NUMBER_IDS[n - 1]).performClick();
			assertEquals("Total Selected\nNumber's: " + n, text(activity, R.id.tvTotalNumberSelected));
			assertEquals("Winning Prize:\nRs: " + prizes[n - 1], text(activity, R.id.tvWinningPrize));
		}
		// Up to five numbers are listed; above five the text becomes "5+".
		assertEquals("Number's Selected:\n5+", text(activity, R.id.tvSelectedNumbers));
		// Clicking a picked number removes it: taking 1, 2 and 4 from 1 to 6 leaves 3, 5 and 6,
		// listed in ascending order, with a count of 3 and a prize of 0.04.
		activity.findViewById(R.id.btNumber1).performClick();
		activity.findViewById(R.id.btNumber2).performClick();
		activity.findViewById(R.id.btNumber4).performClick();
		assertEquals("Number's Selected:\n3, 5, 6", text(activity, R.id.tvSelectedNumbers));
		assertEquals("Winning Prize:\nRs: 0.04", text(activity, R.id.tvWinningPrize));
		for (int n : new int[] { 3, 5, 6 }) {
			activity.findViewById(NUMBER_IDS[n - 1]).performClick();
		}
		assertEquals("Number's Selected:\nNone", text(activity, R.id.tvSelectedNumbers));
		assertEquals("Winning Prize:\nNone", text(activity, R.id.tvWinningPrize));
	}

	@Test
	public void playDrawsAndPaysByTheRule() throws InterruptedException {
		PlayActivity activity = startAgreed().get();
		// Play with nothing picked only shows a toast and counts no turn.
		activity.findViewById(R.id.btPlay).performClick();
		assertEquals("You Selected Nothing", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getInt("presentGameTurnsKey", 0));

		Dialog result = play(activity, 4);
		int drawn = Integer.parseInt(((TextView) result.findViewById(R.id.tvWinningNumber_Alert)).getText().toString());
		assertTrue(drawn >= 1 && drawn <= 12);
		// The draw is random, so the expected prize and balance are chosen from the drawn number:
		// a loss leaves 0.10 and a win on 4 pays 0.10, making 0.20.
		String prize = drawn == 4 ? "0.10" : "0.00";
		float balance = drawn == 4 ? 0.20f : 0.10f;
		assertEquals("4", ((TextView) result.findViewById(R.id.tvNumbersSelected_Alert)).getText().toString());
		assertEquals(prize, ((TextView) result.findViewById(R.id.tvWinningPrize_Alert)).getText().toString());
		assertEquals(String.format("%.2f", balance), ((TextView) result.findViewById(R.id.tvNewBalance_Alert)).getText().toString());
		assertEquals(balance, prefs().getFloat("balance", 0), 0.001f);
		assertEquals(1, prefs().getInt("presentGameTurnsKey", 0));
		// After the first turn, each history list holds just this turn's entry.
		assertEquals(String.valueOf(drawn), prefs().getString("GameWinningNumberList", ""));
		assertEquals(prize, prefs().getString("GameWinningPrizeList", ""));
		assertEquals("Number's Selected:\nNone", text(activity, R.id.tvSelectedNumbers));

		// With six numbers, the result must show "5+" and pay 0.01 whatever is drawn, raising the
		// balance by exactly that amount.
		result = play(activity, 1, 2, 3, 4, 5, 6);
		assertEquals("5+", ((TextView) result.findViewById(R.id.tvNumbersSelected_Alert)).getText().toString());
		assertEquals("0.01", ((TextView) result.findViewById(R.id.tvWinningPrize_Alert)).getText().toString());
		assertEquals(balance + 0.01f, prefs().getFloat("balance", 0), 0.001f);
		assertEquals(2, prefs().getInt("presentGameTurnsKey", 0));
	}

	@Test
	public void resultDialogPlaysAgainOrOpensFreeMoney() throws InterruptedException {
		PlayActivity activity = startAgreed().get();
		Dialog result = play(activity, 7);
		result.findViewById(R.id.btFreeMoney_Alert).performClick();
		assertEquals(FreeMoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Play Again only closes the result dialog, and dismissing a plain dialog takes effect at
		// once, without idle().
		result.findViewById(R.id.btPlayAgain_Alert).performClick();
		assertFalse(result.isShowing());
	}

	/**
	 * 19.99 is refused with a toast, while exactly 20 opens MailActivity, so 20 itself is enough.
	 */
	@Test
	public void rechargeNeedsTwentyRupees() {
		prefs().edit().putFloat("balance", 19.99f).commit();
		PlayActivity poor = startAgreed().get();
		poor.findViewById(R.id.btRecharge).performClick();
		assertEquals("Balance Must be More than Rs: 20", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(poor).getNextStartedActivity());

		prefs().edit().putFloat("balance", 20f).commit();
		PlayActivity rich = startAgreed().get();
		rich.findViewById(R.id.btRecharge).performClick();
		assertEquals(MailActivity.class.getName(), shadowOf(rich).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensFreeMoneyTermsAndExits() {
		PlayActivity activity = startAgreed().get();
		shadowOf(activity).clickMenuItem(R.id.action_FreeMoney);
		assertEquals(FreeMoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_TermsAndConditions);
		Intent terms = shadowOf(activity).getNextStartedActivity();
		// The intent from the menu is used to build a real TermsActivity, so the check covers the
		// text that screen actually shows.
		TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
		String shown = ((TextView) termsActivity.findViewById(R.id.tvTerms)).getText().toString();
		assertTrue(shown, shown.contains("Rs 20") && shown.contains("72 hours"));
		shadowOf(activity).clickMenuItem(R.id.action_Exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void comingBackRereadsTheBalance() {
		// The balance changes after the screen is up; pause and resume must reread it and show two
		// decimals, so 25.5 becomes "Rs 25.50".
		ActivityController<PlayActivity> controller = startAgreed();
		prefs().edit().putFloat("balance", 25.5f).commit();
		controller.pause().resume();
		assertEquals("Your Balance:\nRs 25.50", text(controller.get(), R.id.tvTotalBalanceBP));
	}
}
