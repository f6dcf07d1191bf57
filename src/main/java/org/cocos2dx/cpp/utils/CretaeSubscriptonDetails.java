/*
 * Keeps one private static subscription string, which starts as null, and returns it from
 * generateSubscriptionString.
 */
package org.cocos2dx.cpp.utils;

import org.cocos2dx.cpp.beans.SubscriptionBean;

public class CretaeSubscriptonDetails {
    private static String subscriptionData = null;

    public static String generateSubscriptionString(SubscriptionBean subscriptionBean) {
        return subscriptionData;
    }
}
