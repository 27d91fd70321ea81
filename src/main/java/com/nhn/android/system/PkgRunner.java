/*
 * Opens an installed app by package name or, when asked, its store page if the app is not
 * installed.
 */
package com.nhn.android.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PkgRunner {
	/**
	 * Returns true only when an activity start was issued. The launch intent is tried first;
	 * without one, the store page opens only if bMarketLink is set and the package is not
	 * installed at all, so an installed app without a launcher entry gives false. A null name or
	 * any exception also gives false.
	 */
	public static boolean startPackage(Context context,String pkgName,boolean bMarketLink){
		boolean bResult = false;
		
		if(pkgName != null){
			try{
				PackageManager manager = context.getPackageManager();				
				Intent i = manager.getLaunchIntentForPackage(pkgName);
				if(i != null){
					context.startActivity(i);
					bResult = true;
				}else{
					if(bMarketLink){
						if(!isInstalled(context, pkgName)){
							Intent intent = Intent.parseUri("market://details?id="+pkgName, 0);
							// NEW_TASK is set on the store intent, but not on the launch intent.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							bResult = true;
						}				
					}
				}
			}catch(Exception e){
				bResult = false;
			}			
		}
		
		return bResult;
	}	

	/**
	 * Scans every installed application and compares exact package names.
	 */
	public static boolean isInstalled(Context context,String pkgName){
		PackageManager manager = context.getPackageManager();
		List<ApplicationInfo> apps = manager.getInstalledApplications(0);
		for(ApplicationInfo info: apps){
			if(info.packageName.equals(pkgName)) return true;
		}		
		return false;
	}
}
