/*
 * Robolectric tests of the recharge request form. Every failing check must stop the request with a
 * toast or a field error, send no mail and leave the balance untouched. A valid request must send
 * two mails through a local GreenMail SMTP server and then settle the balance and the game
 * counters in preferences. A failed send must keep the balance, and having no network at start
 * must raise one internet alert. Before each test, setup points JavaMail at the local server,
 * makes AsyncTask work run inline, starts the server and seeds a balance of 25.
 */
package com.jallero.PlayAndWinBalance;

import static com.jallero.PlayAndWinBalance.PlayActivityTest.idle;
import static com.jallero.PlayAndWinBalance.PlayActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** GreenMail on 127.0.0.1 stands in for the mail host; JavaMail's default Session, set here first, points the app at it. */
@RunWith(RobolectricTestRunner.class)
public class MailActivityTest {
	/**
	 * JUnit creates a new test instance for each test method, so every test gets its own server on
	 * GreenMail's test SMTP port.
	 */
	private final GreenMail server = new GreenMail(ServerSetupTest.SMTP);

	@Before
	public void pointMailAtThisMachine() {
		Properties props = new Properties();
		props.put("mail.smtp.host", "127.0.0.1");
		props.put("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		// JavaMail creates the default Session once and then reuses it, so these properties take
		// effect only if this call runs before the app first asks for the default Session.
		Session.getDefaultInstance(props, new Authenticator() {});
		// Background work of AsyncTasks now runs synchronously on the calling thread; the results
		// posted back to the main looper are delivered by the idle() that follows Proceed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server.start();
		// commit() writes synchronously, so the activity reads 25 at once. With 25, the amount at
		// spinner position 1 is affordable (25 - 20 leaves 5), but position 2 is refused with the
		// "less than Rs: 30" message.
		prefs().edit().putFloat("balance", 25f).commit();
	}

	@After
	public void stopServer() {
		// Stopping the server frees its port for the next test.
		server.stop();
	}

	/** Fills the form: name, e-mail, repeated e-mail, number, spinner positions (amount, operator, circle), boxes; then Proceed. */
	private MailActivity proceed(String name, String email, String repeat, String number, int amount, int operator, int circle, boolean ticked) {
		// Builds a new activity for each call, so every attempt starts from a blank form.
		MailActivity activity = Robolectric.buildActivity(MailActivity.class).setup().get();
		activity.etPlayerName.setText(name);
		activity.etReplyTo.setText(email);
		activity.etReplyToVerify.setText(repeat);
		activity.etRechargeNumber.setText(number);
		activity.rechargeSpinner.setSelection(amount);
		activity.operatorSpinner.setSelection(operator);
		activity.circleSpinner.setSelection(circle);
		// The update box is always ticked; only the agree box varies, and leaving it unticked
		// alone must give the "Tick mark" message.
		activity.cbGameUpdate.setChecked(true);
		activity.cbAgreeRules.setChecked(ticked);
		// Drains the main looper so that anything posted by the text edits and spinner selections
		// has run before Proceed is clicked.
		idle();
		activity.btProceed.performClick();
		idle();
		return activity;
	}

	private static final String NAME = "Ravi Kumar", EMAIL = "ravi@mail.example", NUMBER = "9876543210";

	private void assertStopped(String message, MailActivity activity) {
		// String.valueOf turns a missing field error into "null", so the list holds no nulls, and
		// the expected message may appear in any of the five places.
		List<String> shown = Arrays.asList(ShadowToast.getTextOfLatestToast(), String.valueOf(activity.etPlayerName.getError()),
				String.valueOf(activity.etReplyTo.getError()), String.valueOf(activity.etReplyToVerify.getError()),
				String.valueOf(activity.etRechargeNumber.getError()));
		assertTrue(shown.toString(), shown.contains(message));
		assertEquals(0, server.getReceivedMessages().length);
		assertEquals(25f, prefs().getFloat("balance", 0), 0.001f);
	}

	/**
	 * Each call changes one input from the valid set. Position 0 of any spinner counts as nothing
	 * selected, and amount position 2 exceeds the seeded balance of 25.
	 */
	@Test
	public void eachFailingCheckStopsTheRequest() {
		assertStopped("Enter Your Full Name", proceed("Ravikumar", EMAIL, EMAIL, NUMBER, 1, 1, 1, true));
		assertStopped("Enter Your Full Name", proceed("Ra Vi", EMAIL, EMAIL, NUMBER, 1, 1, 1, true));
		assertStopped("Email Invalid", proceed(NAME, "ravi@mail", "ravi@mail", NUMBER, 1, 1, 1, true));
		assertStopped("Email don't match", proceed(NAME, EMAIL, "ravi@mail.exampl", NUMBER, 1, 1, 1, true));
		assertStopped("Invalid Phone Numbner", proceed(NAME, EMAIL, EMAIL, "98765", 1, 1, 1, true));
		assertStopped("Recharge Amount Not Selected", proceed(NAME, EMAIL, EMAIL, NUMBER, 0, 1, 1, true));
		assertStopped("Your Balance is less than Rs: 30", proceed(NAME, EMAIL, EMAIL, NUMBER, 2, 1, 1, true));
		assertStopped("Service Provide Not Selected", proceed(NAME, EMAIL, EMAIL, NUMBER, 1, 0, 1, true));
		assertStopped("Circle Not Selected", proceed(NAME, EMAIL, EMAIL, NUMBER, 1, 1, 0, true));
		assertStopped("Tick mark all 'Things to Remeber', If Agree", proceed(NAME, EMAIL, EMAIL, NUMBER, 1, 1, 1, false));
	}

	@Test
	public void validRequestMailsOwnerAndPlayerThenSettles() throws Exception {
		// Seeded so the settling can be checked: the share counters at 1, three turns played, and
		// a non-empty list of winning numbers.
		prefs().edit().putInt("fbKEY", 1).putInt("tweetKEY", 1).putInt("presentGameTurnsKey", 3)
				.putString("GameWinningNumberList", " > 4 > 9").commit();
		MailActivity activity = proceed(NAME, EMAIL, EMAIL, NUMBER, 1, 1, 1, true);

		// GreenMail returns messages in the order they arrived, so the owner's mail is expected to
		// be sent before the player's.
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(2, received.length);
		MimeMessage toOwner = received[0], toPlayer = received[1];
		assertEquals(EMAIL, toPlayer.getAllRecipients()[0].toString());
		// The player's copy must contain the phone number followed directly by a fixed string of
		// digits.
		assertTrue(toPlayer.getContent().toString().contains(NUMBER + "0003001"));
		assertEquals("sender@mail.example", toOwner.getAllRecipients()[0].toString());
		// The owner's copy has the player's address as its Reply-To, so a reply goes straight to
		// the player.
		assertEquals(EMAIL, toOwner.getReplyTo()[0].toString());
		assertTrue(toOwner.getSubject(), toOwner.getSubject().contains(NUMBER) && toOwner.getSubject().contains(NAME));
		assertTrue(toOwner.getContent().toString().contains("<table"));

		// Settling with amount position 1: balance 25 - 20 = 5, recharged total 0 + 20 = 20, turns
		// reset to 0, winning list emptied, and each seeded share counter raised from 1 to 2.
		assertEquals(5f, prefs().getFloat("balance", 0), 0.001f);
		assertEquals(2, prefs().getInt("temRefNumberKey", 0));
		assertEquals(20, prefs().getInt("TotalRechargedAmount", 0));
		assertEquals(0, prefs().getInt("presentGameTurnsKey", -1));
		assertEquals("", prefs().getString("GameWinningNumberList", null));
		assertEquals(2, prefs().getInt("fbKEY", 0));
		assertEquals(2, prefs().getInt("tweetKEY", 0));

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Successful", shadowOf(done).getTitle().toString());
		// The neutral button dismisses the dialog through the looper, and the activity finishes
		// only after idle().
		done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedSendKeepsTheBalance() {
		// With the server stopped, the SMTP connection fails, so the request must end with the
		// toast and leave the balance at 25.
		server.stop();
		proceed(NAME, EMAIL, EMAIL, NUMBER, 1, 1, 1, true);
		assertEquals("Message Not sent", ShadowToast.getTextOfLatestToast());
		assertEquals(25f, prefs().getFloat("balance", 0), 0.001f);
	}

	@Test
	public void noConnectionAtStartAsksForInternet() {
		PlayActivityTest.takeNetworkAway();
		Robolectric.buildActivity(MailActivity.class).setup();
		assertEquals(1, PlayActivityTest.internetAlerts().size());
	}
}
