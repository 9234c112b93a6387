/*
 * Returns the phone numbers of active SIM subscriptions. It returns null below API 22, when
 * PermissionUtil.check refuses READ_PHONE_STATE, when the subscription list is null, and on any
 * exception.
 */
package com.of.dfp.collection;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * SIM卡相关信息：电话号码
 */
public final  class SimInfo {

	// 取出手机的电话号码
	public static String[] getPhoneNumber(Context classContext) {
        if (Build.VERSION.SDK_INT < 22) {
            return null;
        }
	    if(!PermissionUtil.check(classContext, "android.permission.READ_PHONE_STATE", 51)){
	    	return null;
	    }
	    try{
	        List<String> phoneNumber = new ArrayList<>();
            SubscriptionManager subManager = SubscriptionManager.from(classContext.getApplicationContext());
            List<SubscriptionInfo> subList = subManager.getActiveSubscriptionInfoList();
            if(subList == null) {
                return null;
            }
            // Subscriptions without a number are skipped, so the array can be shorter than the
            // list, or empty.
            for (SubscriptionInfo subscriptionInfo : subList) {
                String number = subscriptionInfo.getNumber();
                if (number != null) {
                    phoneNumber.add(number);
                }
            }
            return phoneNumber.toArray(new String[phoneNumber.size()]);
        }catch (Exception e) {
            CommonUtil.printException(e);
            return null;
        }
	}
}
