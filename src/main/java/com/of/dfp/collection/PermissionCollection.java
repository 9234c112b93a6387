/*
 * Builds the permission_list field from the permissions that the app requests and currently holds.
 * start only stores the context and end does all the work, so start must be called first. end
 * returns without writing anything when config switch 40 is off.
 */
package com.of.dfp.collection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.of.dfp.util.CommonUtil;

/**
 * 权限类，收集应用已授予的权限列表
 */
class PermissionCollection implements SysInfoCollection
{
	private final String TAG = "PermissionCollection";

	private Context mContext;

	PermissionCollection()
	{

	}

	@Override
	public void start(Context context)
	{
		mContext = context;
	}

	@Override
	public void end()
	{
		if( !BPCollection.checkConfig(40) )
		{
			return;
		}

		// permission_list(获取已授予的全部权限列表)
		StringBuffer sb = new StringBuffer();
		try
		{
			Context localContext = mContext;
			PackageInfo packageInfo = localContext.getPackageManager().getPackageInfo(localContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissionList = packageInfo.requestedPermissions;
			if( permissionList != null )
			{
				for( String str : permissionList )
				{
					// Requested permissions that are not granted are left out.
					if( localContext.checkCallingOrSelfPermission(str) == PackageManager.PERMISSION_GRANTED )
					{
						// Only the text after the last dot is kept, so android.permission.CAMERA
						// becomes "CAMERA=1,".
						String permissionName = str.substring(str.lastIndexOf(".") + 1);
						sb.append(permissionName);
						sb.append("=1,");
					}
				}
			}
		}
		catch( Exception ex )
		{
			CommonUtil.printException(ex);
		}
		// Removes the trailing comma. With no granted permissions, the buffer stays empty and an
		// empty string is stored.
		if( sb.length() > 3 )
		{
			sb.deleteCharAt(sb.length() - 1);
		}
		FieldDic.put_permission_list(sb.toString());
	}
}
