/*
 * Collects app-wide constants and static accessors that read and write the default
 * SharedPreferences through the context held by MNDVCTRApplication. Each setter writes one key
 * with apply(), which updates the in-memory preferences at once and writes to disk in the
 * background. The matching getter reads that key back and returns null, or false for the flag,
 * when nothing was stored. The subscription record is kept as Gson JSON under
 * SUBSCRIPTION_DETAILS, readable as an object or as raw text. The preference accessors need the
 * application's onCreate to have run first, since the global context is null before it.
 */
package org.cocos2dx.cpp.constant;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.cpp.application.MNDVCTRApplication;
import org.cocos2dx.cpp.beans.SubscriptionBean;

public class ApplicationConstant 
{
	public static final String STORED_STRIPE_CUST_ID = "stripe_cust_id";
	/**
	 * Candidate values for the key SUBSCRIPTION_PAYMENT_METHOD, one per payment route plus an
	 * undefined marker.
	 */
	public static final String SUBSCRIPTION_PAYMENT_METHOD_STRIPE = "subscription_payment_method_stripe";
	public static final String SUBSCRIPTION_PAYMENT_METHOD_GOOGLE = "subscription_payment_method_google";
	public static final String SUBSCRIPTION_PAYMENT_METHOD_ALIPAY = "subscription_payment_method_alipay";
	public static final String SUBSCRIPTION_PAYMENT_METHOD_UNDIFINED = "subscription_payment_method_undefined";
	/**
	 * Key read and written by getSubscriptionPaymentMethod and setSubscriptionPaymentMethod.
	 */
	public static final String SUBSCRIPTION_PAYMENT_METHOD = "subscription_payment_method";
	/**
	 * Preference keys for the stored user id, email, plan id and username; changing a string
	 * leaves values already saved on devices unreachable.
	 */
	public static final String STORED_USER_ID = "userid";
	public static final String STORED_USER_EMAIL = "email";
	public static final String PLANID = "PLAN_ID";
	public static final String USERNAME = "USER_NAME";
	
	/**
	 * Subscription action codes; getType turns each into a label, e.g. RENEW (1) gives "Renew".
	 */
	public static final int NEW=0;
    public static final int RENEW=1;
    public static final int CANCEL=2;
    
    /**
     * Plan ids; together with the monthly, yearly and lifetime ids below, every value from 1 to 6
     * is used exactly once.
     */
    public static final int PLANID_FREE=2;
    public static final int PLANID_CANCEL=1;
    
    public static final int PLANID_SONSPOR=6;
    
    
    public static final String ANDROID="4";
    
    /**
     * Keys for the submitted flag and for the JSON subscription record.
     */
    public static final String SUBSCRIPTION_SUBMITTED = "subscription_submitted";

    public static final String SUBSCRIPTION_DETAILS = "subscription_details";


    /**
     * Event codes, mutable statics unlike the constants above; the values 2001 to 2016 and 20011
     * are all distinct.
     */
    public static int LoginAttemptAbondoned=20011;
    public static int LoginCompleted=2001;
    public static int GetMapListCompleted=2002;
    public static int GetMapDataCompleted=2003;
    public static int RegistrationCompleted=2004;
    public static int RegistrationCalled=2005;
    public static int WeblinkCalled=2006;
    public static int AccountActivated=2007;
    public static int AccountNotActivated=2008;
    public static int GetPlanDetails=2009;
    public static int GetImage=2010;
    public static int UPLOAD_MAP_DATA=2011;
    public static int SUBSCRIBE_TO_GOOGLE_ACCOUNT=2012;
    public static int RemoveNodeImage=2013;
    public static int STRIPE_SUBSCRIPTION=2014;
    public static int ALIPAY_PAYMENT=2015;
    public static int GetCSVDATACOMPLETED=2016;
    
    
    
    /**
     * Request codes for picking and capturing an image; they must differ so the result handler can
     * tell the two flows apart.
     */
    public static final int PICK_IMAGE_REQUEST = 100;
    public static final int CAPTURE_IMAGE_REQUEST = 101;
    public static final String imageName = "MindTreeGalleryImage";
    /**
     * Evaluated once at class load, e.g. a storage root of /storage/emulated/0 gives
     * /storage/emulated/0/MindVector.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "MindVector";
    
	public static final int PLANID_MONTHLY = 3;
	public static final int PLANID_YEARLY = 4;
	public static final int PLANID_LIFETIME=5;
    
    
    

    /**
     * Three string pieces, each returned unchanged by the matching getPartN below.
     */
    private static final String KEY_CONSTRUCTOR_PART1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkVeigcBapQ9hf2BjuvzSiRqDue1l3NuJb019uq/BGpM92sqTBtb5pdcOFB8FLOpJ9WqFhyjKmOY15xQgUl7gEETxCODL0tkxgS62ZwxdNpXBCEDrJdfxHlhfQv368CmAqP";
    private static final String KEY_CONSTRUCTOR_PART2 = "+Sq1ndenORsuWwdpp/NdEReDccAzDVrB+RkUw6cjnZ3cOW23ABHvP6MWNk1iP2xQNb2RmQmaYYQwzoFx1/MhfjTePZF5W0LpJNBvYAUXPr5XXANRuAxeAu82EfaVjTzsasWO";
    private static final String KEY_CONSTRUCTOR_PART3 = "/qn1s4j2LJilFoe2FUGXOiTDJEJ05csTGuSP07CqQ4xycEvnBjdl63Upbp09ez8qGPEAsQlF/iCq7fwQIDAQAB";
    public static final String getPart1() {return KEY_CONSTRUCTOR_PART1;}
    public static final String getPart2() {return KEY_CONSTRUCTOR_PART2;}
    public static final String getPart3() {return KEY_CONSTRUCTOR_PART3;}
    /**
     * Any code other than NEW, RENEW or CANCEL matches no case and leaves typeString null, e.g.
     * getType(7) returns null.
     */
    public static String getType(int type) {
    	String typeString = null;
    	switch (type) {
		case NEW:
			typeString = "New";
			break;
		case RENEW:
			typeString = "Renew";
			break;
		case CANCEL:
			typeString = "Cancel";
			break;
		}
    	return typeString;
    }
    
    /**
     * Builds a fresh formatter on each call, so there is no shared formatter state between
     * threads, and it uses the default locale and time zone. A bad pattern throws
     * IllegalArgumentException. For example, 90000 ms with "mm:ss" gives "01:30" in a zone whose
     * offset is whole hours.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
 
        // Create a date object from the time value in milliseconds.
         Date date = new Date(milliSeconds);
         return formatter.format(date);
    }
    
    /** Monthly subscription */
    private static final String MV_SKU_MONTHLY_SUBSCRIPTION = "mv_monthly_subscription";
    public static String getMvSkuMonthlySubscription() {return MV_SKU_MONTHLY_SUBSCRIPTION;}
    
    /** Yearly subscription */
    private static final String MV_SKU_YEARLY_SUBSCRIPTION = "mv_yearly_subscription";
    public static String getMvSkuYearlySubscription() {return MV_SKU_YEARLY_SUBSCRIPTION;}
    
    /** Lifetime premium subscription */
    private static final String MV_SKU_LIFETIME_SUBSCRIPTION = "test_mv_lifetime";
    public static String getMvSkuLifetimeSubscription() {return MV_SKU_LIFETIME_SUBSCRIPTION;}
    
    /** One-time premium Purchase */
    private static final String MV_SKU_ONETIME_PURCHASE = "android.test.purchased";
    public static String getMvSkuOnetimePurchase() {return MV_SKU_ONETIME_PURCHASE;}
    
    /**
     * Overwritten on every getPlanId call, since the getter always rereads preferences; the ""
     * start value is never returned.
     */
    private static String planId = "";
    /**
     * Returns the stored plan id, or null if setPlanId was never called.
     */
    public static String getPlanId() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		planId = prefs.getString(PLANID, null);
		return planId;
	}

	/**
	 * The parameter shadows the static field, so only preferences change here; the field catches
	 * up at the next getPlanId.
	 */
	public static void setPlanId(String planId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(ApplicationConstant.PLANID, planId);
    	editor.apply();
	}
	
	private static String userId = "";
	/**
	 * Returns null when nothing is saved, not the field's initial "".
	 */
	public static String getStoredUserId() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		userId = prefs.getString(ApplicationConstant.STORED_USER_ID, null);
		return userId;
	}
	
	public static void setStoredUserId(String storedUserId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(ApplicationConstant.STORED_USER_ID, storedUserId);
    	editor.apply();
	}
	
	private static String userName = "";
	/**
	 * Logs the value under tag "GETUN : "; the branch keeps null away from Log.d, which rejects a
	 * null message, and null is still returned.
	 */
	public static String getUsername()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		userName = prefs.getString(ApplicationConstant.USERNAME, null);
		if(userName!=null)
		{
			Log.d("GETUN : ",userName);
		}
		else
		{
			Log.d("GETUN : ","NULL!!");
		}
		return userName;
	}
	
	public static void setUsername(String username)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(ApplicationConstant.USERNAME, username);
    	editor.apply();
	}
	
	/**
	 * Returns null until a method has been stored.
	 */
	public static String getSubscriptionPaymentMethod() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		String subscriptionPaymentMethod = prefs.getString(SUBSCRIPTION_PAYMENT_METHOD, null);
		return subscriptionPaymentMethod;
	}

	public static void setSubscriptionPaymentMethod(
			String subscriptionPaymentMethod) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(ApplicationConstant.SUBSCRIPTION_PAYMENT_METHOD, subscriptionPaymentMethod);
    	editor.apply();
		
	}
	
	/**
	 * Reloaded from preferences by isSubscriptionSubmitted, getSubscriptionBean and
	 * getSubscriptionDetailsJson.
	 */
	private static boolean subscriptionSubmitted = false;

	/**
	 * Defaults to false when the flag was never set.
	 */
	public static boolean isSubscriptionSubmitted() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		subscriptionSubmitted = prefs.getBoolean(SUBSCRIPTION_SUBMITTED, false);
		return subscriptionSubmitted;
	}

	public static void setSubscriptionSubmitted(boolean subscriptionSubmitted) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean(ApplicationConstant.SUBSCRIPTION_SUBMITTED, subscriptionSubmitted);
    	editor.apply();
	}
	private static SubscriptionBean subscriptionBean = null;

	/**
	 * Parses the JSON written by setSubscriptionBean with Gson and also refreshes
	 * subscriptionSubmitted. With nothing stored, json is null and fromJson returns null.
	 * Malformed text throws JsonSyntaxException.
	 */
	public static SubscriptionBean getSubscriptionBean() {
		SubscriptionBean subscriptionBean = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		subscriptionSubmitted = prefs.getBoolean(SUBSCRIPTION_SUBMITTED, false);
		Gson gson = new Gson();
		String json = prefs.getString(SUBSCRIPTION_DETAILS, null);
		subscriptionBean = gson.fromJson(json, SubscriptionBean.class);
		
		return subscriptionBean;
	}
	
/**
 * The same read without parsing: it returns the raw JSON, or null when nothing is stored.
 */
public static String getSubscriptionDetailsJson() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
		subscriptionSubmitted = prefs.getBoolean(SUBSCRIPTION_SUBMITTED, false);
		String json = prefs.getString(SUBSCRIPTION_DETAILS, null);
		
		return json;
	}

	/**
	 * A null bean is serialized as the text "null", which getSubscriptionBean then parses back to
	 * null.
	 */
	public static void setSubscriptionBean(SubscriptionBean subscriptionBean) {
		Gson gson = new Gson();
		String json = gson.toJson(subscriptionBean);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MNDVCTRApplication.getGlobalContext());
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(ApplicationConstant.SUBSCRIPTION_DETAILS, json);
    	editor.apply();
	}
	
	/**
	 * Joins fourteen fields, each followed by "|", so the result ends with a separator and field
	 * twelve is always empty. A getter returning null contributes the text "null", and a null bean
	 * throws NullPointerException. For example, user 7 on plan 3 yields a string starting "7|3|".
	 */
	public static String generateSubscriptionArray(SubscriptionBean subscriptionbean){
		String subscriptionArray = subscriptionbean.getUserId()+"|"+subscriptionbean.getPlanId()+"|"+subscriptionbean.getStartDate()+"|"+subscriptionbean.getEndDate()+"|"+
		subscriptionbean.getCancellationDate()+"|"+subscriptionbean.getOperatingSystem()+"|"+subscriptionbean.getTransactionId()+"|"+
		subscriptionbean.getAmount()+"|"+subscriptionbean.getStatus()+"|"+subscriptionbean.getType()+"|"+subscriptionbean.getModeOfPayment()+"|"+
		""+"|"+subscriptionbean.getTransactionCountry()+"|"+subscriptionbean.getTimeZone()+"|";
		
		return subscriptionArray;
	}
    
}
