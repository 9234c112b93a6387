package com.of.dfp.collection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.PermissionUtil;

/**
 * Records SIM and cellular details into FieldDic when config 39 is enabled. start runs in stages.
 * First it records SIM presence, serial and operator name and code, then the dual-SIM flag on API
 * 22 and later. Only when a numeric, nonzero operator code was read does it record call state,
 * network type, roaming, MCC/MNC and cell location. Finally it re-reads the SIM state and
 * overwrites sim_enable. Each stage catches its own exceptions, so fields written before a failure
 * remain. end does nothing.
 */
class TelephonyCollection implements SysInfoCollection
{
	private final String TAG = "TelephonyCollection";
	private Context appCtx;
	
	/**
	 * Holds the numeric operator string read in start; it is reused later to split MCC and MNC.
	 */
	String telephony_operator = "";
	private String sp = ":";
	public void start(final Context ctx) 
	{
	  if(!BPCollection.checkConfig(39)) return;
	  
	  appCtx = ctx.getApplicationContext();
	  
		int operatorCode = 0;
	  // Written first so the value "0" remains if the service lookup or hasIccCard throws.
	  FieldDic.put_telephony_has_icc("0");
		
		TelephonyManager TM = null;
		try
		{
			TM = (TelephonyManager)appCtx.getSystemService(Context.TELEPHONY_SERVICE);
			
			boolean bHasIcc = TM.hasIccCard();			
			FieldDic.put_telephony_has_icc(bHasIcc ? "1" : "0");
			
			if( PermissionUtil.check(appCtx, "android.permission.READ_PHONE_STATE", 51))
			{
				String sim = TM.getSimSerialNumber();
				// A null or empty serial is stored as "".
				if (TextUtils.isEmpty(sim))
				{
					sim = "";
				}
				
				FieldDic.put_telephony_sim_serial(sim);
			}
			
			int simState = TM.getSimState();
			
			// An absent or unknown SIM skips the operator lookup, leaving operatorCode 0 so the network
			// block below is skipped.
			if(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN)//无SIM卡
			{
				operatorCode = 0;
			}else
			{
				telephony_operator = TM.getNetworkOperator();				
				String operator = TM.getNetworkOperatorName();
				
				FieldDic.put_telephony_operator(operator);
			
				if (!TextUtils.isEmpty(telephony_operator))
				{
					// The whole operator code is parsed, e.g. "46001" gives 46001; operatorCode only serves
					// as a nonzero flag below, and a non-numeric code throws and leaves it 0.
					operatorCode = Integer.parseInt(telephony_operator);
				}
			}
			
		} catch (Exception e) 
		{
			CommonUtil.printException(e);
			// Any failure in this stage, such as a null TelephonyManager, keeps the network block
			// below from running.
			operatorCode = 0;
		}	
		
		
    if (Build.VERSION.SDK_INT >= 22) 
		{
		  try{
			  SubscriptionManager sub_mgr = SubscriptionManager.from(appCtx);
	      if (PermissionUtil.check(appCtx, "android.permission.READ_PHONE_STATE", 51)) 
	      {
	        String is_dul_sim = "0";
	        int subnum = sub_mgr.getActiveSubscriptionInfoCount();
	        // Only exactly two active subscriptions counts as dual; 0, 1 or 3 all give "0".
	        if (subnum == 2)
	        {
	          is_dul_sim = "1";
	        } else
	        {
	          is_dul_sim = "0";
	        }

	        FieldDic.put_telephony_is_dul_sim(is_dul_sim);
	      }

      }catch(Exception e)
	  	{
	  		CommonUtil.printException(e);
	  		
	  	}
		}//endif
		
		int mTelephonyType = 0;		
		// TM is non-null here, since operatorCode becomes nonzero only after the service lookup succeeded.
		if(operatorCode!=0)
		{
		  // Default value, replaced only when a ringing or off-hook state is seen.
		  FieldDic.put_telephony_calling("0");
    
			// 1 and 2 are CALL_STATE_RINGING and CALL_STATE_OFFHOOK. From API 30 the network type
			// (from 31 the call state too) needs the phone state permission; without it no call is
			// seen and the network type stays 0 (UNKNOWN).
			boolean canReadPhoneState = Build.VERSION.SDK_INT < 30 || PermissionUtil.check(appCtx, "android.permission.READ_PHONE_STATE", 51);
			if (canReadPhoneState && (2 == TM.getCallState() || 1 == TM.getCallState())) 
			{
				FieldDic.put_telephony_calling("1");
			}

			if (canReadPhoneState) mTelephonyType = TM.getNetworkType();
			FieldDic.put_telephony_is_roaming(TM.isNetworkRoaming() ? "1" : "0");

			// The first three digits are the MCC and the rest the MNC; e.g. "46001" gives "460"
			// and "01". Requiring length over 3 keeps the MNC non-empty.
			if (!TextUtils.isEmpty(telephony_operator) && telephony_operator.length() > 3)
			{
				FieldDic.put_telephony_mcc(telephony_operator.substring(0, 3));
				FieldDic.put_telephony_mnc(telephony_operator.substring(3));
			}

				if (ActivityCompat.checkSelfPermission(appCtx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					try
					{
						// On a CDMA device this cast throws ClassCastException, and the catch then
						// retries with CdmaCellLocation.
						GsmCellLocation gsmCellLocation = (GsmCellLocation) TM.getCellLocation();
						if(null != gsmCellLocation)
						{
							FieldDic.put_telephony_lac(String.valueOf(gsmCellLocation.getLac()));
							FieldDic.put_telephony_cell_id(String.valueOf(gsmCellLocation.getCid()));
						}
					}catch(Exception e)
					{
						CommonUtil.printException(e);
						//否则为CDMA手机
						try
						{
							CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) TM.getCellLocation();
							if(null != cdmaCellLocation)
							{//两种类型不会同时发生
								FieldDic.put_telephony_base_station_id(String.valueOf(cdmaCellLocation.getBaseStationId()));
								FieldDic.put_telephony_system_id(String.valueOf(cdmaCellLocation.getSystemId()));
								FieldDic.put_telephony_network_id(String.valueOf(cdmaCellLocation.getNetworkId()));
							}
						}catch(Exception ee)
						{	
							CommonUtil.printException(ee);
						}
					}										
				}//endif

				// This value is overwritten by the SIM-state check at the end of start whenever
				// that check succeeds.
				FieldDic.put_telephony_sim_enable("1");
				// When the network type was not read, 0 maps to "UNKNOWN" through
				// NETWORK_TYPE_UNKNOWN.
				FieldDic.put_telephony_network_type(getNetworkType(mTelephonyType));

		}else
		{
			FieldDic.put_telephony_sim_enable("0");
			FieldDic.put_telephony_calling("0");
		}
		
		//get sim status
		try {
			// Uses ctx directly and runs whatever the earlier stages did, so the final sim_enable
			// reflects only SIM state; if this throws, the earlier value stays.
			TelephonyManager TM2 = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = TM2.getSimState();
			boolean is_sim_enable = simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
			if(is_sim_enable)
			{
				FieldDic.put_telephony_sim_enable("1");
			}else
			{
				FieldDic.put_telephony_sim_enable("0");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void end() 
	{
	}
	
	/**
	 * Maps TelephonyManager network-type constants to labels; any type not listed, such as
	 * NETWORK_TYPE_NR, yields "NO_MATCH".
	 */
	private String getNetworkType(int networkType)
	{
		String networkTypeString;
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeString = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeString = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeString = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkTypeString = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeString = "EVDO_rev.0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeString = "EVDO_rev.A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkTypeString = "EVDO_rev.B";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeString = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeString = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeString = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkTypeString = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeString = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_GSM:
			networkTypeString = "GSM";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkTypeString = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeString = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeString = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkTypeString = "UNKNOWN";
			break;
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			networkTypeString = "TD_SCDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			networkTypeString = "IWLAN";
			break;
		default:
			networkTypeString = "NO_MATCH";
			break;
		}


		return networkTypeString;        
	}
		
}
