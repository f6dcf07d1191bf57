/*
 * Runs a one-time Alipay payment for the lifetime plan. Once the SDK reports it paid, it records
 * plan id 5 locally and posts a subscription record to the server. A tap on pay builds an order
 * string with a random trade number, and the payment runs on a background task whose result comes
 * back on the UI thread. The activity is the response hook for the upload, and either server reply
 * closes it. Cancel closes it at once.
 */
package org.cocos2dx.cpp.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalvoria.mindvector.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.cpp.beans.SubscriptionBean;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

/**
 * Buys the lifetime plan through Alipay and reports it to the server.
 */
public class UpgradeActivity extends Activity implements ResponseEntity.ResponseHook {

	private Button pay;
	private Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled before the payment starts, so a second tap cannot launch
				// another payment while the first one is pending.
				pay.setEnabled(false);
				payLifetimePlan();
			}
		});
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void payLifetimePlan() {
		// The random UUID is the order's trade number, and it is reused below as the transaction
		// id sent to the server, which ties the two records together.
		final String tradeNo = UUID.randomUUID().toString();
		final String orderInfo = "subject=MindVector lifetime plan&total_fee=9.99&user_id="
				+ ApplicationConstant.getStoredUserId() + "&out_trade_no=" + tradeNo;
		// PayTask.pay blocks until the payment ends, so it runs off the UI thread.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return new PayTask(UpgradeActivity.this).pay(orderInfo);
			}

			@Override
			protected void onPostExecute(String status) {
				// Any status other than the paid constant, including null, counts as not
				// completed. The activity then closes without touching the plan id or the server.
				if (!PayTask.RESULT_PAID.equals(status)) {
					Toast.makeText(UpgradeActivity.this, "Payment not completed", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				// The local plan id is set before the upload, so it stays 5 even if the server
				// report later fails.
				ApplicationConstant.setPlanId("5");

				SubscriptionBean bean = new SubscriptionBean();
				bean.setOperatingSystem("4");
				bean.setUserId(ApplicationDao.getInstance().getUserId());
				bean.setStatus("Success");
				bean.setType(ApplicationConstant.getType(ApplicationConstant.NEW));
				bean.setPlanId("5");
				bean.setAmount("9.99$");
				bean.setTransactionId(tradeNo);
				bean.setTimeZone(TimeZone.getDefault().getID());
				bean.setModeOfPayment("Alipay");
				bean.setStartDate(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
				// End and cancellation dates are sent as empty strings rather than left null.
				bean.setEndDate("");
				bean.setCancellationDate("");
				ServiceDelegate.getInstance().uploadSubscriptionDetails(UpgradeActivity.this,
						"updateSubscriptionDetails", ApplicationConstant.generateSubscriptionArray(bean),
						"updateSubscriptionDetails");
			}
		}.execute();
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		finish();
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		finish();
	}
}
