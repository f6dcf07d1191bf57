/*
 * Holds one plan's id, name, start and end, price and device id as strings.
 */
package org.cocos2dx.cpp.beans;

public class PlanDetailsBeans extends BaseBean{

	public String plan_id;
	public String plan_name;
	public String start_date;
	public String end_date;
	public String price;
	public String device_id;
}
