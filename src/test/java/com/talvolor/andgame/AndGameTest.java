/*
 * Runs AndGame under Robolectric against GameInterface, adding the Paid shadow where a payment
 * should succeed. The shadow's static methods write to static fields, and the ICallBack writes the
 * last code and message to instance fields. Each test then asserts on those fields.
 */
package com.talvolor.andgame;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.talvolor.PaySDK;
import com.talvolor.impl.ICallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AndGameTest {

	/**
	 * Static because the shadow's static methods cannot reach the test instance; they keep the
	 * activity, billing index and trade number last seen by GameInterface.
	 */
	static Activity initialized;
	static String billed, tradeNo;
	int code;
	String msg;
	ICallBack callBack = new ICallBack() {
		public void callResult(int c, String m) {
			code = c;
			msg = m;
		}
	};
	/**
	 * Channel hgame maps p1 to billing index C1 with trade number T1, and maps bad to a value with
	 * no colon.
	 */
	PaySDK sdk = new PaySDK(Robolectric.buildActivity(Activity.class).setup().get(),
			new JSONObject("{hgame: {p1: 'C1:T1', bad: 'C2'}}"));
	/**
	 * Order JSON with trade number A1 and two orders, X then Y.
	 */
	JSONObject twoOrders = new JSONObject("{tradeno: 'A1', orders: [{order: 'X'}, {order: 'Y'}]}");

	/**
	 * Declares Exception because the JSONObject field initialisers can throw the checked
	 * JSONException.
	 */
	public AndGameTest() throws Exception {
	}

	// Answers paid and records what reached the billing SDK.
	@Implements(GameInterface.class)
	public static class Paid {
		@Implementation
		protected static void initializeApp(Activity activity) {
			initialized = activity;
		}

		@Implementation
		protected static void doBilling(Context c, boolean s, boolean r, String index, String trade,
				GameInterface.IPayCallback cb) {
			billed = index;
			tradeNo = trade;
			// Answers result code 1 at once, which the tests expect AndGame to report as 9000 and
			// 支付成功.
			cb.onResult(1, index, null);
		}
	}

	/**
	 * The package must be instrumented so Robolectric can shadow GameInterface, which is not an
	 * Android framework class.
	 */
	@Test
	@Config(shadows = Paid.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void setUpKeepsDemoFlag() {
		new AndGame(sdk, true);
		new AndGame(sdk).pay(twoOrders, callBack);
		assertSame(sdk.mContext, initialized);
		// After a true flag on an earlier instance, the one-argument instance is expected to
		// report success with no trade number recorded.
		assertNull(tradeNo);
		assertEquals(9000, code);
	}

	@Test
	public void payJson() {
		new AndGame(sdk, false).pay(twoOrders, callBack);
		// Without Paid, doBilling answers code 2, which must come back as 9001.
		assertEquals(9001, code);
		assertEquals("支付失败", msg);
	}

	@Test
	@Config(shadows = Paid.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void payJsonPaid() {
		new AndGame(sdk, false).pay(twoOrders, callBack);
		assertEquals("支付成功", msg);
		// billed holds the index of the last doBilling call, so Y, the second order, is billed
		// last.
		assertEquals("Y", billed);
		// The trade number is the JSON tradeno followed by six lowercase letters or digits.
		assertTrue(tradeNo, tradeNo.matches("A1[0-9a-z]{6}"));
	}

	@Test
	@Config(shadows = Paid.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void payAtPayPoint() {
		AndGame game = new AndGame(sdk, false);
		game.pay("p1", callBack);
		assertEquals(9000, code);
		// The p1 value C1:T1 is split at the colon into billing index C1 and trade prefix T1.
		assertEquals("C1", billed);
		assertTrue(tradeNo, tradeNo.matches("T1[0-9a-z]{6}"));
		for (String posinfo : new String[] { "bad", "unknown" }) {
			// Resetting means the 9001 must come from a fresh callback; bad has no colon and
			// unknown has no entry.
			code = 0;
			game.pay(posinfo, callBack);
			assertEquals(posinfo, 9001, code);
		}
	}

	@Test
	public void exitCancelKeepsRunning() {
		AndGame game = new AndGame(sdk, false);
		game.onExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs pending main-thread work so the dismissal takes effect before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// These calls need only not throw, and music is expected on.
		game.onPause();
		game.onResume();
		game.onMore();
		assertTrue(game.isMusicEnabled());
	}
}
