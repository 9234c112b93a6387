package com.of.dfp.collection;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.PermissionUtil;

import java.util.List;
import java.util.Vector;

/**
 * Gathers Wi-Fi state in two phases that share fields. start checks permissions and whether Wi-Fi
 * is enabled, then captures the WifiManager, the connection info (only when connected over Wi-Fi)
 * and a scan result list. end turns these into FieldDic fields. Under config 37 it writes status,
 * DNS, gateway, mask, IP, SSID, BSSID, RSSI, band and channel. Under config 38 it writes up to ten
 * deduplicated nearby networks. start must run before end, since end reads mWifiManager,
 * mWifiInfo, mWifiList and mCanUse.
 */
class WifiCollection implements SysInfoCollection
{
	private Context appCtx;
	
	private final String TAG = "WifiCollection";
	private WifiManager mWifiManager = null;
	private List<ScanResult> mWifiList = null;
	private WifiInfo mWifiInfo = null;
	
	private boolean mbStart = false;
	/**
	 * Set true only when the Wi-Fi state permission passes and Wi-Fi is enabled; when false, end
	 * writes status "0" and nothing else.
	 */
	private boolean mCanUse = false;
	
	/**
	 * Separates SSID from BSSID in each wifi_list entry.
	 */
	private final static String sp=":";
	private long waitWifiScanResultMillis = 2 * 1000;
	WifiCollection()
	{
			
	}
	
	public void start(Context ctx) 
	{
		appCtx = ctx.getApplicationContext();
        
    try
    {
	    mWifiManager = (WifiManager)appCtx.getSystemService(Context.WIFI_SERVICE);
	    // A null manager returns with mCanUse still false, so end reports Wi-Fi as off.
	    if(mWifiManager == null) return;
	   
	    if(PermissionUtil.check(appCtx, Manifest.permission.ACCESS_WIFI_STATE, -200))
	    {
				mCanUse = mWifiManager.isWifiEnabled();    	
	    }
			
			// Returning here leaves mWifiInfo and mWifiList null, which end tolerates.
			if(!mCanUse) return;
			
			if(isWifiConnected())
			{
				if(PermissionUtil.check(appCtx, Manifest.permission.ACCESS_NETWORK_STATE, -200))
				{
					mWifiInfo = mWifiManager.getConnectionInfo();
				}				
			}
			
      if (PermissionUtil.check(appCtx, Manifest.permission.CHANGE_WIFI_STATE, -200))
        {
			// Results are read right after the scan request is accepted; because scans finish
			// asynchronously, the list is whatever the system holds at that moment.
			if(mWifiManager.startScan())
				mWifiList = mWifiManager.getScanResults();
			}			    
    }catch(Exception e)
    {
    	CommonUtil.printException(e);
    }

	}
	
	private String intToIp(int i) {
	       return ( i & 0xFF)+ "." +((i >> 8 ) & 0xFF)+ "." +((i >> 16 ) & 0xFF)+ "." +((i >> 24 ) & 0xFF);
	}
	
	@Override
	public void end()
	{
		if (!mCanUse)
	    {
	        if (BPCollection.checkConfig(37)) FieldDic.put_wifi_status("0");
	        return;
	    }
		
		StringBuilder sb = new StringBuilder();
		String ssid = "";
		String bssid = "";		
		boolean bGetChannelAndFrequency = false;
		int ip = 0;
		
  if (BPCollection.checkConfig(37))
  {
		FieldDic.put_wifi_status("1");
        ip = 0;
        String dns_str = "";
        DhcpInfo info = mWifiManager.getDhcpInfo();
        if(info != null)
        {
        	String dns1 = intToIp(info.dns1);
      	String dns2 = intToIp(info.dns2);
    		if(!TextUtils.isEmpty(dns1))
  			{
  				if(!TextUtils.isEmpty(dns2)) dns1 += "," + dns2;
  			}else
  			{
  				dns1 = "";
  			}
    		dns_str = dns1;
    		FieldDic.put_wifi_dns(dns_str);
    		FieldDic.put_wifi_gateway(intToIp(info.gateway));
    		FieldDic.put_wifi_mask(intToIp(info.netmask));
        }
        
        // The connection info's address is preferred; the DHCP address below is used only when
        // that is missing or 0.
        if(mWifiInfo != null)
        {
        	ip = mWifiInfo.getIpAddress();
    		FieldDic.put_wifi_ip(intToIp(ip));
        }
        	
        if(info != null && ip == 0){
        	ip = info.ipAddress;
        	FieldDic.put_wifi_ip(intToIp(ip));
        }
        	
        
		// SSID, BSSID and RSSI are recorded only with connection info and a nonzero IP; otherwise
		// ssid and bssid stay "" for the scan matching below.
		if ((mWifiInfo != null) && (0 != ip))
	    {
	    	 ssid = mWifiInfo.getSSID();
	    	    if(ssid == null) ssid = "";
	    	    else if((ssid.length()>=2) && (ssid.charAt(0) == '"') && (ssid.charAt(ssid.length()-1) == '"') )
	    	    {
	    	    	// For a quoted SSID, the name is re-read from WifiInfo.toString(), starting
	    	    	// six characters after "SSID" (past "SSID: ") and ending at the first comma;
	    	    	// e.g. "SSID: Home, BSSID: ..." gives Home. If either marker is missing or
	    	    	// nothing lies between them, the quotes are stripped instead.
	    	    	String infoText = mWifiInfo.toString();
	    	    	int iLeft = infoText.indexOf("SSID");//[SSID: $, BSSID:]
	    	    	int iRight = infoText.indexOf(",");
	    	    	if(iLeft== -1 || iRight == -1 || (iLeft+6 >= iRight))
	    	    	{
	    	    		ssid = ssid.substring(1, ssid.length()-1) ;
	    	    	}else
	    	    	{
	    	    		ssid = infoText.substring(iLeft + 6, iRight);//abs iLeft:=ssid left charIndex; iRight:=,:   
	    	    	}
	    	    }
	    	    
	    	    FieldDic.put_wifi_ssid(ssid);
	    	        bssid = mWifiInfo.getBSSID();
	    	        // An all-zero BSSID is treated as absent.
	    	        if(null == bssid || bssid.equals("00:00:00:00:00:00")) bssid = "";
					FieldDic.put_wifi_bssid(bssid.toLowerCase());
					FieldDic.put_wifi_rssi(String.valueOf(mWifiInfo.getRssi()));
					
	    	    // When this runs, bGetChannelAndFrequency becomes true and the scan loop no longer
	    	    // looks up the connected network's frequency.
	    	    if (Build.VERSION.SDK_INT >= 21) {
	    	        String[] arr = {"",""};
	    	        getChannelAndFrequency(arr,mWifiInfo.getFrequency());
	    	        FieldDic.put_wifi_frequency(arr[0]);
	     	        FieldDic.put_wifi_channel(arr[1]);
	    	        bGetChannelAndFrequency = true;
	    	    }
	    }
  }
		if(BPCollection.checkConfig(38))
        {
        	// Holds the SSID+capabilities keys already seen, so repeated access points of one
        	// network are counted once; deduplication happens before the SSID/BSSID validity
        	// check.
        	Vector<String> v = new Vector<String>();
            int loopCount = 0;
            int listCount = 0;
            while(true) {
                if(mWifiList == null || loopCount >= mWifiList.size()) break;
		        ScanResult result = mWifiList.get(loopCount);
		        String ssidAndtype = result.SSID + result.capabilities;
		        if (!v.contains(ssidAndtype)) {
		            v.add(ssidAndtype);
		            if (!result.SSID.isEmpty() && !result.BSSID.equals("00:00:00:00:00:00")) {
		                // Only the first ten valid entries are appended, but the loop may go on to
		                // find the connected network's frequency.
		                if (listCount < 10) {
		                    sb.append(result.SSID);
		                    sb.append(sp);
		                    sb.append(result.BSSID);
		                    sb.append("|");//assist splite
		                    listCount++;
		                }
                        if (!bGetChannelAndFrequency && 0 != ip && BPCollection.checkConfig(37)) {
                        	// BSSID match success:[mWifiInfo,scanList] BSSID
                            if (result.BSSID.equals(bssid) || (bssid.isEmpty() && result.SSID.equals(ssid))) {
                                String[] arr = {"", ""};
                                getChannelAndFrequency(arr, result.frequency);
				                FieldDic.put_wifi_frequency(arr[0]);
				                FieldDic.put_wifi_channel(arr[1]);
                                bGetChannelAndFrequency = true;
                            }
                        }
		            }

		            // The loop stops early only once ten entries are listed and no frequency
		            // lookup is still pending; otherwise it runs to the end of the list.
		            if ((bGetChannelAndFrequency || 0 == ip || !BPCollection.checkConfig(37))
		                && (listCount >= 10)) break;
		        }

    	        loopCount++;
	        }//endwhile
    	
        }//endif
		
		
		if(sb.length() > 0)
		{
			// Drops the trailing "|", e.g. "A:aa|B:bb|" becomes "A:aa|B:bb"; nothing is written
			// when no entry was listed.
			sb.deleteCharAt(sb.length() - 1);
			FieldDic.put_wifi_list(sb.toString());
		}
	}
	
	private boolean isWifiConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) return false;
			
		NetworkInfo activeNetInfo = null;
		if(PermissionUtil.check(appCtx, Manifest.permission.ACCESS_NETWORK_STATE, -200))
		{
			// From API 23 the active network is checked; earlier versions query the Wi-Fi network
			// directly. Both cases require type WIFI and a connected state.
			if (Build.VERSION.SDK_INT >= 23)
			{
				activeNetInfo = connectivityManager.getActiveNetworkInfo();
			}else
			{
				activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			}
		}
		
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected())
		{
		    return true;
		}
		
		return false;
	}

    /**
     * Gets the frequency band and channel for a wifi frequency
     * @param channelAndFrequency It receives the frequency band at position number [0] and the channel at number [1]
     * @param wifiFrequency frequency in MHz
     */
    private void getChannelAndFrequency(String[] channelAndFrequency,int wifiFrequency){
        // Bounds are exclusive: 2437 gives "2.4G" and channel "6", 5180 gives "5G" and "36", and a
        // frequency outside both ranges is stored as its number.
        if (wifiFrequency > 2400 && wifiFrequency < 2499) {
            channelAndFrequency[0] = "2.4G";
        }else if(wifiFrequency > 5000 && wifiFrequency < 5999){
            channelAndFrequency[0] = "5G";
        }else{
            channelAndFrequency[0] = String.valueOf(wifiFrequency);
        }
        int channel = getChannelByFrequency(wifiFrequency);
        if (channel != -1) {
            channelAndFrequency[1] = String.valueOf(channel);
        }else{
            channelAndFrequency[1] = "";
        }
    }

    /**
     * Table lookup from an exact frequency in MHz; any unlisted value, such as 2400, returns -1,
     * which the caller stores as an empty channel.
     */
    private int getChannelByFrequency(int wifiFrequency) {
        int channel = -1;
        switch (wifiFrequency)
        {
          case 5825:
            channel = 165;
            break;
          case 5805:
            channel = 161;
            break;
          case 5795:
            channel = 159;
            break;
          case 5785:
            channel = 157;
            break;
          case 5775:
            channel = 155;
            break;
          case 5765:
            channel = 153;
            break;
          case 5755:
            channel = 151;
            break;
          case 5745:
            channel = 149;
            break;
          case 5720:
            channel = 144;
            break;
          case 5710:
            channel = 142;
            break;
          case 5700:
            channel = 140;
            break;
          case 5690:
            channel = 138;
            break;
          case 5680:
            channel = 136;
            break;
          case 5670:
            channel = 134;
            break;
          case 5660:
            channel = 132;
            break;
          case 5640:
            channel = 128;
            break;
          case 5630:
            channel = 126;
            break;
          case 5620:
            channel = 124;
            break;
          case 5610:
            channel = 122;
            break;
          case 5600:
            channel = 120;
            break;
          case 5590:
            channel = 118;
            break;
          case 5580:
            channel = 116;
            break;
          case 5570:
            channel = 114;
            break;
          case 5560:
            channel = 112;
            break;
          case 5550:
            channel = 110;
            break;
          case 5540:
            channel = 108;
            break;
          case 5530:
            channel = 106;
            break;
          case 5520:
            channel = 104;
            break;
          case 5510:
            channel = 102;
            break;
          case 5500:
            channel = 100;
            break;
          case 5320:
            channel = 64;
            break;
          case 5310:
            channel = 62;
            break;
          case 5300:
            channel = 60;
            break;
          case 5290:
            channel = 58;
            break;
          case 5280:
            channel = 56;
            break;
          case 5270:
            channel = 54;
            break;
          case 5260:
            channel = 52;
            break;
          case 5250:
            channel = 50;
            break;
          case 5240:
            channel = 48;
            break;
          case 5230:
            channel = 46;
            break;
          case 5220:
            channel = 44;
            break;
          case 5210:
            channel = 42;
            break;
          case 5200:
            channel = 40;
            break;
          case 5190:
            channel = 38;
            break;
          case 5180:
            channel = 36;
            break;
          case 2484:
            channel = 14;
            break;
          case 2472:
            channel = 13;
            break;
          case 2467:
            channel = 12;
            break;
          case 2462:
            channel = 11;
            break;
          case 2457:
            channel = 10;
            break;
          case 2452:
            channel = 9;
            break;
          case 2447:
            channel = 8;
            break;
          case 2442:
            channel = 7;
            break;
          case 2437:
            channel = 6;
            break;
          case 2432:
            channel = 5;
            break;
          case 2427:
            channel = 4;
            break;
          case 2422:
            channel = 3;
            break;
          case 2417:
            channel = 2;
            break;
          case 2412:
            channel = 1;
            break;
        }
        return channel;
    }

}
