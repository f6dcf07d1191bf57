/*
 * Holds one subscription report as thirteen text fields with plain getters and setters. The
 * payment screens fill it after a purchase and pass it to
 * ApplicationConstant.generateSubscriptionArray for upload. No setter checks or converts its
 * value, so dates, amounts and ids keep whatever format the caller chose. A field that is never
 * set stays null.
 */
package org.cocos2dx.cpp.beans;

/**
 * One subscription report; every value is kept as text. Gson stores it in the preferences.
 */
public class SubscriptionBean extends BaseBean {

	private String userId;
	private String planId;
	private String startDate;
	private String endDate;
	private String cancellationDate;
	/**
	 * The payment screens shown here send "4" for this field.
	 */
	private String operatingSystem;
	private String transactionId;
	/**
	 * The amount text carries its currency sign, for example "1.99$" for the monthly plan.
	 */
	private String amount;
	private String status;
	private String type;
	private String modeOfPayment;
	/**
	 * Neither payment screen shown here sets the country, so it stays null in their reports.
	 */
	private String transactionCountry;
	/**
	 * Filled with the device's default zone id from TimeZone.getDefault().
	 */
	private String timeZone;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCancellationDate() {
		return cancellationDate;
	}

	public void setCancellationDate(String cancellationDate) {
		this.cancellationDate = cancellationDate;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModeOfPayment() {
		return modeOfPayment;
	}

	public void setModeOfPayment(String modeOfPayment) {
		this.modeOfPayment = modeOfPayment;
	}

	public String getTransactionCountry() {
		return transactionCountry;
	}

	public void setTransactionCountry(String transactionCountry) {
		this.transactionCountry = transactionCountry;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
