/*
 * Bridges a native game engine to Android screens, storage, sharing and payment flows. The static
 * methods, called from native code, mostly record state in ApplicationDao, set a task status and
 * start another activity with the application context. When that activity returns, onResume reads
 * the task status, calls the matching native callback and resets the status to 0 so each result is
 * delivered once. onCreate must run first, because it fills the static context, preferences and
 * Dropbox session that every other method uses. Exports write a PNG, PDF or CSV to external
 * storage, then attach it to an email or upload it to Dropbox.
 */
package org.cocos2dx.cpp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.cocos2dx.cpp.alipay.UpgradeActivity;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.db.DBUtil;
import org.cocos2dx.cpp.dropbox.UploadFile;
import org.cocos2dx.cpp.inappbilling.service.CheckUserSubsriptionAndReport;
import org.cocos2dx.cpp.inappbilling.utils.CountryHelper;
import org.cocos2dx.cpp.stripe.StripePaymentActivity;
import org.cocos2dx.cpp.utils.ImageHandler;
import org.cocos2dx.cpp.utils.WipeImagesFromDataCard;

public class AppActivity extends BaseActivity
{
	/**
	 * Application context saved in onCreate; every static launcher uses it, and because it is not
	 * an Activity context each started intent needs FLAG_ACTIVITY_NEW_TASK.
	 */
	private static Context context = null;
	/**
	 * Holds the IsCSVImported and IsCSVImportedFromEmail flags that coordinate CSV imports between
	 * onCreate, onResume and the engine.
	 */
	static SharedPreferences myPrefs;
	private static final String SHARED_PREFERENCE_NAME = "mindVectorPrefs";
	private static final String DROPBOX_NAME = "dropbox_prefs";
	/**
	 * These two constants are both the Dropbox app key pair and the preference keys under which
	 * the access token pair is stored and read back.
	 */
	private static final String ACCESS_KEY = "YOUR_DROPBOX_APP_KEY";
	private static final String ACCESS_SECRET = "YOUR_DROPBOX_APP_SECRET";
	private static DropboxAPI<AndroidAuthSession> mDBApi;
	static AndroidAuthSession session;
	private final int exportTypeDropBox = -1;
	private final String csvString = null;
	static DropboxAPI<AndroidAuthSession> dropboxApi;
	private static final Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;
	/**
	 * Becomes true once a stored token pair is restored in onCreate or authentication finishes in
	 * onResume; shareWithDropBox checks it before uploading.
	 */
	private static boolean isLoginDropBox = false;
	private static final String DROPBOX_FILE_DIR = "/MindJot/";
	/**
	 * Export type codes shared by emailMapInAnyFormat and share: 0 image, 1 PDF, 2 CSV; any other
	 * value makes both methods do nothing.
	 */
	private static final int IMAGE = 0;
	private static final int PDF = 1;
	private static final int CSV = 2;
	/**
	 * Reused for two different flags: onResume loads IsCSVImported into it,
	 * checkPlanImportedFromMail loads IsCSVImportedFromEmail.
	 */
	private static Boolean isImported = false;
	/**
	 * Most recently created instance, needed by closeApplication because static methods have no
	 * activity of their own.
	 */
	private static AppActivity app = null;
	Intent inte;
	private static ProgressDialog pd;
	// FOR DISPLAYING TOASTS
	private static final int MSG_SHOW_TOAST = 1;
	// FOR SENDING EMAIL
	private static final int MSG_SHOW_MAIl_SEND = 2;
	/**
	 * Last PNG path chosen by saveImagesToGallery; onResume broadcasts a media scan for it on
	 * KitKat and newer.
	 */
	private static File fileToScan;
	private File f;

	/*
	 * In this handler we handle display commands
	 */
	private static Handler asynHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_TOAST) {
				String message = (String) msg.obj;
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static fields are filled before anything else, since the calls below and every
		// static bridge method depend on them.
		app = this;
		context = getApplicationContext();
		myPrefs = getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		ApplicationDao.getInstance().setUserId(
				ApplicationConstant.getStoredUserId());
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty SIM country (for example no SIM) falls back to the network country; the result
		// is only logged.
		String countryCodeValue = tm.getSimCountryIso();

		Log.d("AppActivity", "Country is : " + countryCodeValue);
		if (countryCodeValue.equals(""))
			countryCodeValue = tm.getNetworkCountryIso();
		Log.d("AppActivity", "Country is : " + countryCodeValue);

		AppKeyPair appKeys = new AppKeyPair(ACCESS_KEY, ACCESS_SECRET);
		// Only when both the stored key and secret are present is the session given the token pair
		// and the user treated as logged in; otherwise shareWithDropBox starts authentication
		// instead.
		SharedPreferences prefs = getSharedPreferences(DROPBOX_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY, null);
		String secret = prefs.getString(ACCESS_SECRET, null);
		session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
		if (key != null && secret != null) {
			session.setAccessTokenPair(new AccessTokenPair(key, secret));
			isLoginDropBox = true;
		}
		// The shared API object wraps the session; onResume finishes authentication through it and
		// the upload tasks use it.
		mApi = new DropboxAPI<AndroidAuthSession>(session);

		// The payment method is set here, before checkSubscriptionAndUpdateServer compares against
		// it.
		ApplicationConstant.setSubscriptionPaymentMethod("subscription_payment_method_alipay");
		checkSubscriptionAndUpdateServer();

		// Plan details are fetched only for a non-empty stored plan id; both branches start the
		// same plan request for the stored user id.
		if ((ApplicationConstant.getPlanId() != null)
				&& !(ApplicationConstant.getPlanId().length() <= 0)) {
			if (ApplicationConstant.getSubscriptionPaymentMethod() == "subscription_payment_method_stripe") {
				getPlanDetail(ApplicationConstant.getStoredUserId());
			} else {
				getPlanDetail(ApplicationConstant.getStoredUserId());
			}
		}

		inte = getIntent();
		Log.d("Android Native", "check intent string");

		// To check whether already a csv was imported from mail.
		SharedPreferences.Editor editor = myPrefs.edit();
		// Reset on every creation so that onResume may import a VIEW intent with an attachment
		// again.
		editor.putBoolean("IsCSVImported", false);
		editor.commit();

		// A data string means the activity was opened with an attachment; the email flag is set
		// before the copy so checkPlanImportedFromMail can tell the engine, and fetchCSVAndPlotMap
		// clears it if the copy fails.
		if (inte.getDataString() != null) {
			Log.d("Android Native", "Inside get String");
			editor.putBoolean("IsCSVImportedFromEmail", true);
			editor.commit();
			Uri path = inte.getData();
			fetchCSVAndPlotMap(path);
		}

	}

	/**
	 * Opens the Dropbox download screen in a new task.
	 */
	public static void dropBox() {

		Intent cc = new Intent(context, DropboxDownload.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);

	}

	/**
	 * Copies the attachment into MyCloud.csv in the engine's writable path, then sets status
	 * GetCSVDATACOMPLETED so onResume calls sendCSVDataFromOutside. The copy runs only when the
	 * activity's current intent has the content scheme; for another scheme nothing is copied, yet
	 * the status is still set when a writable path exists.
	 */
	private void fetchCSVAndPlotMap(Uri pathDataCsv) {

		InputStream attachment = null;
		OutputStream stream = null;
		try {
			Log.d("Android Native ", pathDataCsv.toString());
			if (getIntent().getScheme().equals("content")) {
				attachment = getContentResolver().openInputStream(
						pathDataCsv);
				final String CSVFileNAME = "MyCloud.csv";
				// The directory and file name are joined without a separator, so the writable path
				// must end with one, e.g. ".../files/" plus "MyCloud.csv".
				String dir = ApplicationDao.getInstance().getWritablePath();
				File folder = new File(dir);
				if (!folder.exists()) {
					folder.mkdirs();
				}

				File checkCSVExist = new File(dir + CSVFileNAME);
				// Any earlier copy is removed first so only the new attachment's data is present.
				if (checkCSVExist.exists())
					checkCSVExist.delete();

				stream = new BufferedOutputStream(
						new FileOutputStream(dir + CSVFileNAME));
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int len = 0;
				// read returns -1 at the end and may fill less than the buffer, so only len bytes
				// are written; a 2500-byte attachment is written as 1024, 1024 and 452 bytes.
				while ((len = attachment.read(buffer)) != -1) {
					stream.write(buffer, 0, len);
				}

				// Close the output stream.
				if (stream != null)
					stream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was imported, so neither onResume nor checkPlanImportedFromMail may tell
			// the engine that a CSV is ready.
			myPrefs.edit().putBoolean("IsCSVImportedFromEmail", false).commit();
			return;
		} finally {
			// The attachment is closed here, and the output stream too when an error left it open.
			try {
				if (attachment != null)
					attachment.close();
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// After a copy, the cloud id "1" and background id "10" are what onResume's CSV branch
		// works with; clearing the data of the intent held from onCreate keeps that intent from
		// being imported again.
		if (ApplicationDao.getInstance().getWritablePath() != null) {
			ApplicationDao.getInstance().setMVCloudID("1");
			ApplicationDao.getInstance().setImportedMapBGIDString("10");
			Log.d("Android Native", "Path is null");
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putBoolean("IsCSVImported", false); // value to store
			editor.commit();
			inte.setData(null);
			ApplicationDao.getInstance().setTaskStatus(
					ApplicationConstant.GetCSVDATACOMPLETED);
		} else {
			Log.d("Android Native", "Path is not null");
		}

	}

	/**
	 * Starts the background subscription check only when the stored payment method is the google
	 * one.
	 */
	private void checkSubscriptionAndUpdateServer() {

		if (ApplicationConstant.getSubscriptionPaymentMethod().equals(
				"subscription_payment_method_google")) {
			startService(new Intent(this, CheckUserSubsriptionAndReport.class));
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the intent lets onResume's getIntent see a newly delivered attachment.
		setIntent(intent);
	}

	/**
	 * Runs on every return to the activity: finishes any pending Dropbox authentication, imports a
	 * VIEW attachment not yet imported, then dispatches on the task status set before another
	 * activity was opened. Handled statuses are reset to 0 so each callback fires once;
	 * RegistrationCompleted is not reset here and starts login().
	 */
	@Override
	protected void onResume() {
		Log.d("AppActivity.onResume", "Status : "
				+ ApplicationDao.getInstance().getTaskStatus());
		super.onResume();

		// Dropbox
		AndroidAuthSession session = mApi.getSession();

		// The next part must be inserted in the onResume() method of the
		// activity from which session.startAuthentication() was called, so
		// that Dropbox authentication completes properly.

		if (session.authenticationSuccessful()) {
			try {
				// Mandatory call to complete the auth
				session.finishAuthentication();

				// Store it locally in our app for later use
				TokenPair tokens = session.getAccessTokenPair();

				SharedPreferences prefs = getSharedPreferences(DROPBOX_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Stored under the same keys onCreate reads, so later launches restore the login
				// without asking again.
				editor.putString(ACCESS_KEY, tokens.key);
				editor.putString(ACCESS_SECRET, tokens.secret);
				editor.commit();
				isLoginDropBox = true;
			} catch (IllegalStateException e) {
				// A failed finish leaves the user logged out, so the next Dropbox share starts
				// authentication again.
				isLoginDropBox = false;
				Toast.makeText(this, "Error during Dropbox authentication",
						Toast.LENGTH_SHORT).show();
			}
		}
		// END DROPBOX

		isImported = myPrefs.getBoolean("IsCSVImported", false);

		// To get intent, if any.
		final Intent inte = getIntent();
		final String intentAction = inte.getDataString();
		Log.d("Android Native", "GET INTENT ACTION : " + inte.getAction());
		// Imports only when the intent carries data, its action is VIEW and IsCSVImported is
		// false.
		if ((inte.getDataString() != null)
				&& inte.getAction().equals("android.intent.action.VIEW")
				&& isImported == false) {
			Log.d("Android Native", "Inside resume condition");
			// Clearing the action stops a later resume with the same intent from matching VIEW and
			// importing twice.
			getIntent().setAction("");
			Uri path = inte.getData();
			fetchCSVAndPlotMap(path);
		}

		// A status of 0 means nothing is pending, so both the dispatch and the media scan are
		// skipped.
		if (ApplicationDao.getInstance().getTaskStatus() != 0) {

			// After login the engine gets the user data, and the plan id from the login details is
			// trimmed and stored; all three payment branches then start the same plan request.
			if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.LoginCompleted) {
				ApplicationDao.getInstance().setTaskStatus(0);

				sendLoginData();

				ApplicationConstant.setPlanId(ApplicationDao.getInstance()
						.getLoginDetails().plan_id.trim());

				String paymentMethod = ApplicationConstant
						.getSubscriptionPaymentMethod();
				if (paymentMethod
						.equals("subscription_payment_method_stripe")) {
					getPlanDetail(ApplicationConstant.getStoredUserId());
				} else if (paymentMethod
						.equals("subscription_payment_method_alipay")) {
					getPlanDetail(ApplicationConstant.getStoredUserId());
				} else
					getPlanDetail(ApplicationConstant.getStoredUserId());

			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.LoginAttemptAbondoned) {
				ApplicationDao.getInstance().setTaskStatus(0);
				// An abandoned login closes this activity.
				finish();
			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.RegistrationCompleted) {
				login();
			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.GetPlanDetails) {
				sendPlanDetails();
				ApplicationDao.getInstance().setTaskStatus(0);

			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.GetMapDataCompleted) {
				Log.d("Android Native", "Inside getMapDataCompleted");
				Log.d("Android Native",
						"Line type = "
								+ ApplicationDao.getInstance().getLine_type());
				// Forwards the cloud map fields held in ApplicationDao; sendMapData replaces a
				// blank cloud id or background with "1".
				sendMapData(ApplicationDao.getInstance().getMVCloudID(),
						ApplicationDao.getInstance().getImportedMapBGIDString(),
						ApplicationDao.getInstance().getThemeId(),
						ApplicationDao.getInstance()
								.getNode_last_saved_from(), ApplicationDao
								.getInstance().getLine_type());
				ApplicationDao.getInstance().setTaskStatus(0);
			}

			else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.GetCSVDATACOMPLETED) {
				// The status is cleared before the native callback so a callback that sets a new
				// status is not overwritten.
				ApplicationDao.getInstance().setTaskStatus(0);
				Log.d("Android Native", "Inside onResume");
				sendCSVDataFromOutside();
			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.GetImage) {
				sendImageData(ApplicationDao.getInstance().getImageFileName());
				ApplicationDao.getInstance().setTaskStatus(0);
			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.RemoveNodeImage) {
				// The stored image is removed from the database before the engine is told to
				// remove it from the node.
				DBUtil.removeImage();
				removeNodeImage();
				ApplicationDao.getInstance().setTaskStatus(0);
			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.UPLOAD_MAP_DATA) {
				ApplicationDao.getInstance().setTaskStatus(0);
				mapDataUploaded();
			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.SUBSCRIBE_TO_GOOGLE_ACCOUNT) {
				// After a subscription flow, plan id "5" triggers a plan refresh; sendPlanDetails
				// reads the plan list held at that moment, because the activity started by
				// getPlanDetail runs later.
				ApplicationDao.getInstance().setTaskStatus(0);
				sendLoginData();

				if (ApplicationConstant.getPlanId().equals("5")) {
					getPlanDetail(ApplicationConstant.getStoredUserId());
					sendPlanDetails();
					isSubscriptionActive();
				}

			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.STRIPE_SUBSCRIPTION) {
				ApplicationDao.getInstance().setTaskStatus(0);
				// Only asks the engine to re-check whether the subscription is active.
				isSubscriptionActive();

			} else if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.ALIPAY_PAYMENT) {
				ApplicationDao.getInstance().setTaskStatus(0);
				sendLoginData();

				if (ApplicationConstant.getPlanId().equals("5")) {
					getPlanDetail(ApplicationConstant.getStoredUserId());
					sendPlanDetails();
					isSubscriptionActive();
				}
			}

			// On KitKat and newer, only the file saved last is scanned, if any; older versions
			// broadcast MEDIA_MOUNTED for the whole external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Scanning files to refresh gallery when new image added.
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

				if (fileToScan != null) {
					Uri contentUri = Uri.fromFile(fileToScan);
					mediaScanIntent.setData(contentUri);
					this.sendBroadcast(mediaScanIntent);
				}
			} else {
				this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));

			}
		}
	}

	/**
	 * URLs containing "viewRegistrationMobile" open the registration screen, any other opens the
	 * web view; the URL is passed both in ApplicationDao and as the WEBVIEW_URL extra.
	 */
	public static void callWebView(String val) {
		ApplicationDao.getInstance().setLogin_Weblink(
				ApplicationConstant.WeblinkCalled);
		ApplicationDao.getInstance().setWebURL(val);

		Intent cc;
		if (val.contains("viewRegistrationMobile")) {
			cc = new Intent(context, RegistrationActivity.class);
		} else
			cc = new Intent(context, WebViewActivity.class);

		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cc.putExtra("WEBVIEW_URL", val);
		context.startActivity(cc);
	}

	/**
	 * Called by the engine: the email-import flag is consumed once (set back to false) before
	 * csvCreatedFromOutside runs; without the flag the task status is cleared instead.
	 */
	public static void checkPlanImportedFromMail() {
		// To check whether already a csv was imported from mail.
		isImported = myPrefs.getBoolean("IsCSVImportedFromEmail", false);
		Log.d("Android Native", " is Imported " + isImported);
		if (isImported) {
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putBoolean("IsCSVImportedFromEmail", false); // value to store
			editor.commit();

			csvCreatedFromOutside();
		} else {
			ApplicationDao.getInstance().setTaskStatus(0);
		}
	}

	/**
	 * This method returns the ISO country code.
	 */

	public static String getCountryCode() {

		// Country is resolved by CountryHelper from the saved application context.
		return CountryHelper.getCountryISO(context);

	}

	public static void openMailComposer() {
		Intent cc = new Intent(context, MailActivityDialog.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	/**
	 * Each launcher sets its task status before starting the payment screen, so onResume knows
	 * which flow returned; an unmatched method string starts nothing.
	 */
	public static void getSubscriptionByPaymentMethod() {
		String method = ApplicationConstant.getSubscriptionPaymentMethod();
		Log.d("Payment Method", method);

		if (method.equals("subscription_payment_method_stripe")) {
			getSubscription_stripe();
		} else if (method.equals("subscription_payment_method_alipay")) {
			getSubscription_alipay();
		} else if (method.equals("subscription_payment_method_google")) {
			getSubscription();
		}
	}

	// IN APP BILLING ------------------------------------------------------
	public static void getSubscription() {

		// Set before the billing screen opens so onResume takes the SUBSCRIBE_TO_GOOGLE_ACCOUNT
		// branch on return.
		ApplicationDao.getInstance().setTaskStatus(
				ApplicationConstant.SUBSCRIBE_TO_GOOGLE_ACCOUNT);

		Intent cc = new Intent(context, InAppBillingActivity.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	public static void getSubscription_stripe() {

		// Set before the payment screen opens so onResume takes the STRIPE_SUBSCRIPTION branch on
		// return.
		ApplicationDao.getInstance().setTaskStatus(
				ApplicationConstant.STRIPE_SUBSCRIPTION);

		Intent cc = new Intent(context, StripePaymentActivity.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	public static void getSubscription_alipay() {

		// Set before the upgrade screen opens so onResume takes the ALIPAY_PAYMENT branch on
		// return.
		ApplicationDao.getInstance().setTaskStatus(
				ApplicationConstant.ALIPAY_PAYMENT);

		Intent cc = new Intent(context, UpgradeActivity.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	/**
	 * The market scheme is tried first; if no app handles it, ActivityNotFoundException leads to
	 * the web address of the same listing.
	 */
	public static void rateApp() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.example.mindvector"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.example.mindvector"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		}
	}

	public static void login() {
		Intent cc = new Intent(context, LoginActivityDialog.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	/**
	 * imageKey is "key,rootId,flag", e.g. "12,3,1" gives key 12, root 3 and alreadyAdded true; any
	 * flag other than "1" gives false, and fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void getImage(String imageKey) {

		String[] ids = imageKey.split(",");

		ApplicationDao.getInstance().setImageKey(ids[0]);
		ApplicationDao.getInstance().setImageRootID(ids[1]);
		boolean alreadyAdded;
		alreadyAdded = ids[2].equals("1");
		ApplicationDao.getInstance().setTaskStatus(0);

		Intent cc = new Intent(context, GetImageActivityDialog.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cc.putExtra("alreadyAdded", alreadyAdded);
		context.startActivity(cc);
	}

	public static void twitterShare(String str) {

		Intent cc = new Intent(context, TwitterShareActivity.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cc.putExtra(Intent.EXTRA_TEXT, str);
		context.startActivity(cc);
	}

	public static void facebookShare(String str) {

		Intent cc = new Intent(context, FacebookShare.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cc.putExtra(Intent.EXTRA_TEXT, str);
		context.startActivity(cc);
	}

	/**
	 * Uses the first two fields of the same comma-separated key format; a key without a comma
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void getBigImageFromDBAndShow(String imageKey) {

		String[] ids = imageKey.split(",");
		ApplicationDao.getInstance().setImageKey(ids[0]);
		ApplicationDao.getInstance().setImageRootID(ids[1]);

		Intent cc = new Intent(context, ShowBigImageActivityDialog.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	public static void getImageFromDBAndSavetoLocal(String imageKey) {

		// GetImage is set before the two database reads; the engine is notified with the fixed
		// name only if the status still holds GetImage after both return.
		ApplicationDao.getInstance().setTaskStatus(
				ApplicationConstant.GetImage);
		String[] ids = imageKey.split(",");
		ApplicationDao.getInstance().setImageKey(ids[0]);
		ApplicationDao.getInstance().setImageRootID(ids[1]);
		final boolean isSmall = true;

		DBUtil.getImageFromDatabase(ApplicationDao.getInstance().getImageKey(),
				isSmall);

		ImageHandler.getImageFromDB(ApplicationDao.getInstance().getImageKey(),
				isSmall);

		if (ApplicationDao.getInstance().getTaskStatus() == ApplicationConstant.GetImage) {
			imageSavedToLocalPath("MindTreeGalleryImage");
		}
	}

	/**
	 * The detail string is split on '#': field 0 is not read, field 1 is the local map id kept in
	 * ApplicationDao, and fields 2 to 7 become map id, theme, line type, new-map flag, map string
	 * and background extras, so at least eight fields are required. UPLOAD_MAP_DATA makes onResume
	 * call mapDataUploaded on return.
	 */
	public static void saveMapToMVCloud(String mapDetailsToBeUploaded) {

		ApplicationDao.getInstance().setTaskStatus(
				ApplicationConstant.UPLOAD_MAP_DATA);

		String[] mapDetails = mapDetailsToBeUploaded.split("#");
		for (String d : mapDetails) {
			Log.d("Savemap", "Map detail : " + d);
			Log.d("Savemap", "Map detail Length : " + d.length());
		}
		Log.d("Savemap", "Map detail data");
		Intent cc = new Intent(context, UploadMapData.class);
		ApplicationDao.getInstance().setLocalMapID(mapDetails[1]);
		cc.putExtra("map_id", mapDetails[2]);
		cc.putExtra("themeId", mapDetails[3]);
		cc.putExtra("lineType", mapDetails[4]);
		cc.putExtra("isNewMap", mapDetails[5]);
		cc.putExtra("mapString", mapDetails[6]);
		cc.putExtra("bgColorID", mapDetails[7]);
		cc.putExtra("isOpenedBy", "4");
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	// ------ save image

	public static void saveMapToPhotoRoll(String fileName) {

		Log.d("Android Native", "Name of the image file " + fileName);

		// The engine passes the name without extension; ".png" is added here and the confirmation
		// is shown through the handler.
		saveImagesToGallery(fileName + ".png");

		displayMessage("Your map is saved in photo gallery.");

		Log.d("Android Native", "Inside saveMapToRoll function");
	}

	/**
	 * Decodes the PNG from internal files and writes a PNG copy to the MindVector folder on
	 * external storage, then requests a media scan. If decoding fails the bitmap is null, compress
	 * throws, and the catch only prints it, leaving an empty file.
	 */
	public static void saveImagesToGallery(String fileName) {
		Log.d("Android Native", "Inside saveMapToRoll function");
		ContextWrapper c = new ContextWrapper(context);
		String path = c.getFilesDir().getPath() + "/" + fileName;
		System.out.println("Path to check --" + path);
		File imgFile = new File(path);
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Uri.parse(path));

		// To get the file path
		File filepath = Environment.getExternalStorageDirectory();

		// Create the folder path
		File dir = new File(filepath.getAbsolutePath() + "/MindVector/");

		// Create the folder if it doesn't exist
		dir.mkdirs();

		// Create the file and write to it
		File file = new File(dir, fileName);
		// Recorded before writing, so onResume scans this path even when the write failed.
		fileToScan = file;
		try (OutputStream output = new FileOutputStream(file)) {
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Scans the same external path written above; the completion listener does nothing.
		MediaScannerConnection.scanFile(context, new String[] { filepath
				.getAbsolutePath() + "/MindVector/" + fileName }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});

	}

	// -------- email csv ,pdf and image

	public static void emailMapInAnyFormat(String csvString, String fileName,
			int exportType) {
		Log.d("Android Native", "****** Export Type **** " + exportType);

		// Each branch first writes the file to the same path that it then attaches.
		if (exportType == IMAGE) {
			saveImagesToGallery(fileName + ".png");
			File filepath = Environment.getExternalStorageDirectory();
			String path = filepath.getAbsolutePath() + "/MindVector/"
					+ fileName + ".png";
			Log.d("Android Native", "**** IMAGE PATH ******* " + path);

			sendMail(path, "EXPORT IMAGE", "Mind Vector has send a document with you");
		}
		if (exportType == PDF) {

			createPdf(fileName);
			// The path rebuilt here matches the FILE path in createPdf.
			sendMail(Environment.getExternalStorageDirectory().toString()
					+ "/MindVectorPDF/" + fileName + ".pdf", "EXPORT PDF",
					"Mind Vector has send a document with you");
		}

		if (exportType == CSV) {
			// The CSV goes to the root of external storage, matching generateCSVToExport's path.
			generateCSVToExport(csvString, fileName);
			String baseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			sendMail(baseDir + File.separator + fileName + ".csv",
					"EXPORT CSV", "Mind Vector has send a document with you");
		}
	}

	/**
	 * Builds a send intent with the file attached as a file URI, limited to the package set on the
	 * intent and shown through a chooser; the chooser also needs NEW_TASK because the application
	 * context starts it.
	 */
	public static void sendMail(String filePath, String exportSubject,
			String message) {
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, exportSubject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		emailIntent.putExtra(
				Intent.EXTRA_STREAM,
				Uri.parse("file:///"
						+ filePath));
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailIntent.setPackage("com.google.android.gm");
		emailIntent.setType("message/rfc822");
		Intent new_intent = Intent.createChooser(emailIntent, "Email");
		new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(new_intent);
	}

	/*
	 * Display a message from any thread
	 */
	private static void displayMessage(String messageToShow) {
		// Posting through asynHandler lets this run from any thread while the Toast is shown on
		// the handler's looper.
		Message msg = new Message();
		msg.what = MSG_SHOW_TOAST;
		msg.obj = messageToShow;
		asynHandler.sendMessage(msg);
	}

	/**
	 * Re-exports the PNG first, because addTitlePage reads it from the external MindVector folder,
	 * then creates MindVectorPDF before opening the output stream. Any failure is only printed, so
	 * callers still go on with the PDF path.
	 */
	private static void createPdf(String fileName) {

		try {
			saveImagesToGallery(fileName + ".png");
			String FILE = Environment.getExternalStorageDirectory().toString()
					+ "/MindVectorPDF/" + fileName + ".pdf";
			Document document = new Document(PageSize.A4.rotate());
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/MindVectorPDF");
			myDir.mkdirs();
			PdfWriter.getInstance(document, new FileOutputStream(FILE));
			document.open();
			addTitlePage(document, fileName);
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// iText allows to add the content to the PDF
	public static void addTitlePage(Document document, String fileName)
			throws DocumentException {
		try {
			// To get the file path
			File filepath = Environment.getExternalStorageDirectory();

			// Create the folder path
			File dir = new File(filepath.getAbsolutePath() + "/MindVector/");
			String path = dir + "/" + fileName + ".png";
			Image img = Image.getInstance(path);
			float documentWidth = document.getPageSize().getWidth()
					- document.leftMargin() - document.rightMargin();
			float documentHeight = document.getPageSize().getHeight()
					- document.topMargin() - document.bottomMargin();
			img.scaleToFit(documentWidth, documentHeight);
			document.add(img);

		} catch (Exception e) {
			e.printStackTrace();
		}
		document.newPage();
	}

	/**
	 * Writes the CSV string to external storage root as fileName.csv after deleting any earlier
	 * file, so the result holds only this export.
	 */
	public static void generateCSVToExport(String csvString, String fileName) {
		String baseDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String filePath = baseDir + File.separator + fileName + ".csv";
		File f = new File(filePath);

		if (f.exists()) {
			f.delete();
		}

		Log.d("check csv string", csvString);

		try {
			// Append mode still writes a new file, since the old one was deleted above; e.g.
			// "ID,Name\n1,Foo" is written as "\"ID\",Name\n1,Foo".
			FileWriter mFileWriter = new FileWriter(filePath, true);

			// The position is only logged and does not affect what is written.
			int position = csvString.lastIndexOf("ID");

			Log.d("get index of ID", "" + position);

			// Only the header's leading ID is wrapped in quotes; values containing "ID" stay as
			// they are.
			mFileWriter.write(csvString.replaceFirst("^ID", "\"ID\""));
			mFileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When not logged in, only authentication is started; the export is not queued, so it must be
	 * requested again after onResume finishes authentication.
	 */
	public static void shareWithDropBox(String csvString, String filename,
			int exportType) {
		if (!isLoginDropBox) {
			mApi.getSession().startAuthentication(context);
		}
		else {
			share(csvString, exportType, filename);
		}
	}

	/**
	 * Uses the same IMAGE, PDF and CSV export types as email. Files are uploaded asynchronously to
	 * the fixed folder, so the "Completed" log only means the upload has started.
	 */
	public static void share(String csvString, int exportType, String fileName) {
		if (exportType == IMAGE) {
			saveImagesToGallery(fileName + ".png");
			File filepath = Environment.getExternalStorageDirectory();
			String path = filepath.getAbsolutePath() + "/MindVector/"
					+ fileName + ".png";
			File file = new File(path);
			Log.d("Android Native", "**** IMAGE PATH ******* " + path);
			// Each export type uploads its file into the fixed /MindJot/ Dropbox folder using the
			// shared session.
			UploadFile uploadFile = new UploadFile(context, mApi,
					DROPBOX_FILE_DIR, file);
			uploadFile.execute();
			Log.d("Android Native", "**** IMAGE PATH *******Completed " + path);
		}
		if (exportType == PDF) {
			createPdf(fileName); // create pdf in local directory
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/MindVectorPDF/" + fileName + ".pdf";
			File file = new File(path);
			Log.d("Android Native", "**** IMAGE PATH ******* " + path);
			UploadFile uploadFile = new UploadFile(context, mApi,
					DROPBOX_FILE_DIR, file);
			uploadFile.execute();
			Log.d("Android Native", "**** IMAGE PATH *******Completed " + path);
		}
		if (exportType == CSV) {
			generateCSVToExport(csvString, fileName);
			String baseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String path = baseDir + File.separator + fileName + ".csv";
			File file = new File(path);
			Log.d("Android Native", "**** IMAGE PATH ******* " + path);
			UploadFile uploadFile = new UploadFile(context, mApi,
					DROPBOX_FILE_DIR, file);
			uploadFile.execute();
			Log.d("Android Native", "**** IMAGE PATH *******Completed " + path);
		}

	}

	/**
	 * Reports the cloud map id and the local map id saved by saveMapToMVCloud back to the engine.
	 */
	private void mapDataUploaded() {

		Log.d("get mvCloud ID", ApplicationDao.getInstance().getMvCloudMapID());

		mapDataUploadedToMVCloud(ApplicationDao.getInstance().getMvCloudMapID(),
				ApplicationDao.getInstance().getLocalMapID());

	}

	public static void saveWritablePathFromCocos2d(String writablePath) {
		// fetchCSVAndPlotMap appends file names straight onto this path and checks it for null to
		// decide whether an import counts.
		ApplicationDao.getInstance().setWritablePath(writablePath);
	}

	public static void getMapList(String usrId) {
		// The user id is stored before the map list opens so that screen can read it from
		// ApplicationDao.
		ApplicationDao.getInstance().setUserId(usrId);
		Intent cc = new Intent(context, ListAllMapsActivityDialog.class);
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	/**
	 * Gathers the username, stored user id and plan id from ApplicationConstant and passes them to
	 * the native overload.
	 */
	public void sendLoginData() {
		String un = ApplicationConstant.getUsername(), uid = ApplicationConstant
				.getStoredUserId(), plid = ApplicationConstant.getPlanId();
		Log.d("LoginData", "un : " + un + ", uid : " + uid + ", plid : " + plid);
		sendLoginData(un, uid, plid);
	}

	public void sendMapData(String mvCloudID, String bgColor, String themeId,
			String last_saved_from, String line_type) {
		// A blank or "0" cloud id becomes "1" and a blank background becomes "1", e.g. "  " is
		// sent as "1".
		if (mvCloudID.trim().equals("") || mvCloudID.trim().length() == 0
				|| mvCloudID.equals(null) || mvCloudID.equals("0"))
			mvCloudID = "1";
		if (bgColor.trim().equals("") || bgColor.trim().length() == 0
				|| bgColor.equals(null))
			bgColor = "1";

		Log.d("sendMapData", "Sending map with bg " + bgColor + " MVCloud "
				+ mvCloudID + " theme id " + themeId + " last_saved_form = "
				+ last_saved_from + " line type" + line_type);
		csvCreatedFromMVCloudData(mvCloudID, bgColor, themeId, last_saved_from,
				line_type);
	}

	/**
	 * Triggered by onResume after fetchCSVAndPlotMap has copied MyCloud.csv.
	 */
	public void sendCSVDataFromOutside() {
		Log.d("sendMapData", "Sending map");
		csvCreatedFromOutside();
	}

	/**
	 * Passes the name straight to the engine without touching the file.
	 */
	public void sendImageData(String imageName) {
		imageSavedToLocalPath(imageName);

	}

	public static void requestSubscriptionDetails() {

		isSubscriptionActive();
	}

	/**
	 * Only the exact string "true" marks the user subscribed; any other value, including "TRUE",
	 * clears it.
	 */
	public static void getSubscriptionDetails(String value) {
		if (value.equals("true"))
			ApplicationDao.getInstance().setSubscribed(true);
		else
			ApplicationDao.getInstance().setSubscribed(false);
	}

	public static void sendWhetherMapPresentInDb(String value) {
		// Only the exact string "true" marks the map as present; any other value clears it.
		if (value.equals("true"))
			ApplicationDao.getInstance().setMapAlreadyInDb(true);
		else
			ApplicationDao.getInstance().setMapAlreadyInDb(false);
	}

	/**
	 * Wipes the image files including the root directory.
	 */
	public void wipeImagesFromDataCard() {
		WipeImagesFromDataCard.wipingImageFiles();
	}

	public static void getPlanDetail(String userId) {
		// The user id is stored before the request screen opens so that screen can read it from
		// ApplicationDao.
		ApplicationDao.getInstance().setUserId(userId);
		Intent cc1 = new Intent(context, DialogActivityAPICalls.class);
		cc1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc1);

	}

	public static void checkMapAlreadyPresent(int cloudMapId) {
		Log.d("Android Native", "cloud id to check " + cloudMapId);
		// The int is passed on as its decimal string, e.g. 42 becomes "42".
		checkMapAlreadyPresentInDatabase("" + cloudMapId);
	}

	public static void showAndroidAppSettings() {
		Intent i = new Intent(context, SettingsActivity.class);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Sends the id of the first plan entry; an empty plan list throws IndexOutOfBoundsException.
	 */
	public void sendPlanDetails() {
		Log.d("android debug", "inside plan ");
		Log.d("android debug",
				"inside plan details"
						+ ApplicationDao.getInstance().getPlanDetailsBean().get(0).plan_id);
		getPlanDetails(ApplicationDao.getInstance().getPlanDetailsBean().get(0).plan_id);
	}

	/**
	 * Finishes the running AppActivity together with the activities of its task.
	 */
	@SuppressLint("NewApi")
	public static void closeApplication() {
		// Depends on the instance saved in onCreate.
		app.finishAffinity();
	}

	// Open a webpage in the browser
	public static void openWebPage(String url) {
		// Any URL is handed to whatever app handles ACTION_VIEW for it.
		Intent cc = new Intent(Intent.ACTION_VIEW);
		cc.setData(Uri.parse(url));
		cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(cc);
	}

	public static void copyNodeImage(int id_1, int id_2) {
		Log.d("cocos2d-x debug info", "Copying image from " + id_1 + " to "
				+ id_2);
		// The copy itself happens in DBUtil; the two logs surround it with both ids.
		DBUtil.copyNodeImage(id_1, id_2);
		Log.d("cocos2d-x debug info", "Copied image from " + id_1 + " to "
				+ id_2);
	}

	/**
	 * Returns true when the bytes can be turned into a UTF-8 string; Java's String constructor
	 * replaces malformed sequences rather than throwing, so false comes only from an exception
	 * such as null input.
	 */
	public static boolean isStringJNISafe(byte[] input) {
		boolean result = false;
		try {
			Log.d("cocos2d-x debug info", "Java received byte array");
			String s = new String(input, "UTF-8");
			Log.d("cocos2d-x debug info", "Java Created string '" + s + "'");
			result = true;
		} catch (UnsupportedEncodingException uee) {
			Log.e("cocos2d-x debug info",
					"Couldn't convert the jbyteArray to jstring");
		} catch (Exception anyOther) {
			Log.e("cocos2d-x debug info", "Exception : "
					+ anyOther.getClass().getSimpleName() + " : "
					+ anyOther.getMessage());
		}
		return result;
	}

	@Override
	protected void onStop() {
		Log.d("cocos2d-x debug info", "Stopped AppActivity");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("cocos2d-x debug info", "Destroyed AppActivity");
		super.onDestroy();
	}

	/**
	 * Native callbacks into the engine; onResume and the bridge methods above call them to deliver
	 * results.
	 */
	public static native void sendLoginData(String username, String userId,
			String plid);

	public static native void csvCreatedFromOutside();

	public static native void csvCreatedFromMVCloudData(String mvCloudId,
			String bgID, String themeId, String last_saved_form,
			String lineType);

	public static native void imageSavedToLocalPath(String ImageFilename);

	public static native void isSubscriptionActive();

	public static native void getPlanDetails(String plan_id);

	public static native void removeNodeImage();

	public static native void mapDataUploadedToMVCloud(String mapId,
			String localMapId);

	public static native void checkMapAlreadyPresentInDatabase(String cloudMapId);

}
