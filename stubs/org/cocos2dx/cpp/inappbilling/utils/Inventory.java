/*
 * Stand-in for the Google Play billing helper (IabHelper and its classes; Google Play billing is
 * not rebuilt): setup succeeds, the inventory owns nothing and every purchase answers unpaid. Only
 * a test's own call to IabHelper.addOwnedPurchase adds an owned purchase.
 */
package org.cocos2dx.cpp.inappbilling.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
