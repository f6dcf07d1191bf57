/*
 * Holds a login result as strings: account id, activation status, email, name, plan, subscription
 * dates, price and feedback flag.
 */
package org.cocos2dx.cpp.beans;

public class LoginBean extends BaseBean {

	public String user_id;
	public String activation_status;
	public String email_id;
	public String userFullName;
	public String plan_id;
	public String plan_name;
	public String subscription_start_date;
	public String subscription_end_date;
	public String price;
	public String isFeedbackGiven;
	
	
}
