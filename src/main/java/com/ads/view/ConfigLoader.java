/*
 * Builds a DeviceRecord for the current connection: its code is always the value from
 * getConnecType, and on a mobile connection one content provider row may add a title and detail.
 * If the row has any of four marker columns, or the query fails, only the code is set; otherwise
 * the first of two numeric columns above zero supplies the title, paired with its own detail
 * column.
 */
package com.ads.view;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import strings.ResourceStrings;

final class ConfigLoader {
	
	/**
	 * Stored AdLayout; the static loadConfig does not use it.
	 */
	AdLayout host;

	private ConfigLoader() {
		
	}
	
	ConfigLoader(AdLayout host) {
		this.host = host;
	}
    
    /**
     * A null context makes getConnecType return 0, so the result is a record holding only code 0.
     */
    protected static final DeviceRecord loadConfig(Context context) {
    	DeviceRecord ret = new DeviceRecord();
    	Cursor cursor = null;
    	
    	int connecType = getConnecType(context);
    	// The content provider is only queried on a mobile connection
    	if (connecType == 0 || connecType == 2) {
    		ret.code = connecType;
    		return ret;
    	}
    	
    	try {
    		// A null cursor or an empty result throws on the calls below, and the catch turns
    		// either into a code-only record.
    		cursor = context.getContentResolver().query(Uri.parse(ResourceStrings.get(3640)), null, null, null, null);
    		cursor.moveToFirst();
    		// The mere presence of any of these columns ends the lookup, whatever their values.
    		if (cursor.getColumnIndex(ResourceStrings.get(3679)) != -1 || cursor.getColumnIndex(ResourceStrings.get(3685)) != -1 || cursor.getColumnIndex(ResourceStrings.get(3691)) != -1 || cursor.getColumnIndex(ResourceStrings.get(3697)) != -1) {
    			if (cursor != null) {
					cursor.close();
				}
    			ret.code = connecType;
    		}
    		else if (cursor.getInt(cursor.getColumnIndex(ResourceStrings.get(3704))) > 0) {
    			ret.code = connecType;
    			ret.title = cursor.getString(cursor.getColumnIndex(ResourceStrings.get(3704)));
    			ret.detail = cursor.getString(cursor.getColumnIndex(ResourceStrings.get(3710)));
    			if (cursor != null) {
					cursor.close();
				}
    		}
    		else if (cursor.getInt(cursor.getColumnIndex(ResourceStrings.get(3715))) > 0) {
    			ret.code = connecType;
    			ret.title = cursor.getString(cursor.getColumnIndex(ResourceStrings.get(3715)));
    			ret.detail = cursor.getString(cursor.getColumnIndex(ResourceStrings.get(3724)));
    			if (cursor != null) {
					cursor.close();
				}
    		}
    		else {
    			if (cursor != null) {
					cursor.close();
				}
    			ret.code = connecType;
    		}
    	}
    	catch(Exception e) {
    		if (cursor != null) {
    			cursor.close();
    		}
    		ret.code = connecType;
    	}
        
        return ret;
    }

	// Returns 0 when offline or on error, 1 for mobile networks, 2 for Wi-Fi or WiMAX
	private static int getConnecType(Context context) {
        NetworkInfo activeNetworkInfo;
        activeNetworkInfo = null;
		try {
			// Any failure to fetch the connectivity service, a null context included, counts as
			// offline.
			activeNetworkInfo = ((ConnectivityManager)context.getSystemService(ResourceStrings.get(3732))).getActiveNetworkInfo();
		}
		catch (Exception e) {
			return 0;
		}

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
            return 0;
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN || activeNetworkInfo.getType() ==
                ConnectivityManager.TYPE_MOBILE_HIPRI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS || activeNetworkInfo.getType() ==
                ConnectivityManager.TYPE_MOBILE_SUPL)
            return 1;
        
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            return 2;
        }
        if (activeNetworkInfo.getType() == 15) {
            return 1;
        }
        // Any network type not matched above yields 0.
        return 0;
	}
    
}
