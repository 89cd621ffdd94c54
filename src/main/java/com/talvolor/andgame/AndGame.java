/*
 * Adapts the IPay payment contract to GameInterface billing. Construction initializes that API
 * with the PaySDK context, and both pay methods turn a billing code plus a trade number into a
 * doBilling call. Trade numbers get six random digits or lowercase letters appended, or become
 * null in demo mode. Billing result 1 reaches the ICallBack as 9000 with a success message, and
 * every other result as 9001 with a failure message.
 */
package com.talvolor.andgame;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.talvolor.PaySDK;
import com.talvolor.impl.ICallBack;
import com.talvolor.impl.IPay;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndGame implements IPay {

	private PaySDK oPay;
	/**
	 * Static, so the one-argument constructor reuses whatever value any earlier two-argument
	 * construction left, defaulting to false.
	 */
	private static boolean isDemo = false;

	public AndGame(PaySDK opay, boolean isdemo) {
		oPay = opay;
		isDemo = isdemo;
		GameInterface.initializeApp(opay.mContext);
	}

	public AndGame(PaySDK opay) {
		this(opay, isDemo);
	}

	/**
	 * Draws num characters from the 36 digits and lowercase letters using a time-seeded Random;
	 * num 6 yields six characters, and 0 or less yields an empty string.
	 */
	private String rndStr(int num) {
		StringBuffer sBuf = new StringBuffer();
		String[] arr = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
				"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
				"w", "x", "y", "z" };
		int ilen = arr.length;
		Random rnd = new Random(System.currentTimeMillis());
		for (int i = 0; i < num; i++) {
			int idx = rnd.nextInt(ilen);
			sBuf.append(arr[idx]);
		}
		return sBuf.toString();
	}

	@Override
	public void pay(JSONObject payInfo, final ICallBack callBack) {
		try {
			String tradeno = payInfo.getString("tradeno");
			tradeno += rndStr(6);
			// In demo mode no trade number is sent at all.
			if (isDemo)
				tradeno = null;
			JSONArray orders = payInfo.getJSONArray("orders");
			String order = "";
			// Only the last element's order value survives the loop; an empty array leaves the
			// empty string.
			for (int i = 0; i < orders.length(); i++) {
				order = orders.getJSONObject(i).getString("order");
			}

			Log.i("andgame", "order===" + order + ",tradeno===" + tradeno);
			GameInterface.doBilling(oPay.mContext, true, true, order, tradeno,
					new GameInterface.IPayCallback() {
						public void onResult(int resultCode, String arg1,
								Object arg2) {
							Log.i("andgame", "rsultCode==" + resultCode
									+ ",arg1==" + arg1);
							switch (resultCode) {
							case 1:
								callBack.callResult(9000, "支付成功");
								break;
							case 2:
								callBack.callResult(9001, "支付失败");
								break;
							default:
								callBack.callResult(9001, "支付失败");
								break;
							}
						}
					});

		} catch (Exception ex) {
			// A missing key ends here, so the callback is not called for such input.
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onExit() {
		GameInterface.exit(oPay.mContext, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// Confirming the exit dialog ends the whole process.
				System.exit(0);
			}

			@Override
			public void onCancelExit() { // 点击取消后继续
			}
		});

	}

	@Override
	public void onMore() {

	}

	@Override
	public boolean isMusicEnabled() {
		return true;
	}

	@Override
	public void pay(String posinfo, final ICallBack callBack) {
		// The pay code is split as billingCode:tradeNo, so "X:T1" bills X with trade number T1
		// plus six random characters.
		final String stmp = oPay.getPayCode(posinfo, "hgame");
		oPay.mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] arr = stmp.split("\\:");
					if (arr.length > 1) {
						String tradeno = arr[1];
						tradeno+=rndStr(6);
						if (isDemo)
							tradeno = null;
						GameInterface.doBilling(oPay.mContext, true, true,
								arr[0], tradeno,
								new GameInterface.IPayCallback() {
									public void onResult(int resultCode,
											String arg1, Object arg2) {
										Log.i("andgame", "rsultCode=="
												+ resultCode + ",arg1==" + arg1);
										switch (resultCode) {
										case 1:
											callBack.callResult(9000, "支付成功");
											break;
										case 2:
											callBack.callResult(9001, "支付失败");
											break;
										default:
											callBack.callResult(9001, "支付失败");
											break;
										}
									}
								});
					} else {
						// A pay code without a colon reports failure without starting billing.
						Log.i("AndGame", "payinfo===" + stmp);
						callBack.callResult(9001, "支付失败");
					}
				} catch (Exception e) {
					// Any exception, including a null pay code failing at split, is reported as
					// failure.
					callBack.callResult(9001, "支付失败");
				}

			}
		});

	}

}
