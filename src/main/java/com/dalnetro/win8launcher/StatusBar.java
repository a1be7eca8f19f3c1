/*
 * Inflates a status row of ethernet, Wi-Fi, SD card and USB icons and keeps it in step with system
 * broadcasts. Two receivers are registered when the view is attached and unregistered when it is
 * detached. They turn connectivity, signal-strength and media mount or removal intents into
 * messages on one Handler, and handleMessage updates the icons. Media icons are also set once on
 * attach by looking at the storage directories directly, because the receivers only report later
 * changes. A new event of one kind drops any pending message of that kind.
 */
package com.dalnetro.win8launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class StatusBar extends RelativeLayout {

	private String tag = "StatusBar";

	private boolean mFocused;
	/**
	 * Guards attach and detach so each receiver is registered at most once and unregistered only
	 * while registered; unregisterReceiver throws IllegalArgumentException for a receiver that is
	 * not registered. Resetting it on detach lets a later attach register both again.
	 */
	private boolean mAttached;
	private Context mContext;

	private ConnectivityManager mConnectivityManager;
	private WifiManager mWifiManager;
	private NetworkInfo mNetworkInfo;
	private View mStatusBarContainer;
	private ImageView vEthernet;
	private ImageView vWifi;
	private ImageView vSdcard;
	private ImageView vUsb;

	/**
	 * Message codes shared by the receivers and mHandler. Code 1 refreshes the network icons. Code
	 * 2 carries the SD card state in arg1. Code 3 is for USB, and the handler reads its state from
	 * arg2. In each case 1 means present.
	 */
	private int netWortmsg = 1;
	private int sdcardStatusmsg = 2;
	private int usbStatusmsg = 3;

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initializeStatusBar(context);
	}
	public StatusBar(Context context) {
		super(context);

		initializeStatusBar(context);
	}

	/**
	 * Maps a Wi-Fi level from 0 to 4 onto five drawables. Level 0 and any out-of-range value keep
	 * the default wifi1, and level 3 gives wifi4.
	 */
	private int getLevelResId(int level) {

		int resId = R.drawable.wifi1;
		switch (level) {

		case 1:
			resId = R.drawable.wifi2;
			break;

		case 2:
			resId = R.drawable.wifi3;
			break;

		case 3:
			resId = R.drawable.wifi4;
			break;

		case 4:
			resId = R.drawable.wifi5;
			break;

		default:
			break;
		}
		return resId;
	}

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * creates the view, normally the UI thread. That is what lets the updates touch the image
	 * views.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch(msg.what){
			case 1:
				updateNetworkState();
				break;
				
			case 2:
				if(1 == msg.arg1){
					updateMediaSdcardStatus(true);
				}else{
					updateMediaSdcardStatus(false);
				}
				break;
				
			case 3:
				if(1 == msg.arg2){
					updateMediaUsbStatus(true);
				}else{
					updateMediaUsbStatus(false);
				}
				break;
				default:break;				
			}		
		}
	};
	
	private void initializeStatusBar(Context context) {

		/*-----------------------set statusbar----------------------*/
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mStatusBarContainer = inflater.inflate(R.layout.inflater_layout_status_bar, this);

		/*---------------------set statusbar container view--------------------*/		
		vEthernet = (ImageView) mStatusBarContainer.findViewById(R.id.status_ethernet);
		vWifi = (ImageView) mStatusBarContainer.findViewById(R.id.status_wifi);
		vSdcard = (ImageView) mStatusBarContainer.findViewById(R.id.status_sdcard);
		vUsb = (ImageView) mStatusBarContainer.findViewById(R.id.status_usb);

		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Needs a mounted external storage state, where the prefix match also accepts the read-only
	 * "mounted_ro" state. It also needs a listable sdcard1 directory; an empty but listable
	 * directory still counts as present.
	 */
	public static boolean isSdcardExists() {
		if (!Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		File storDir = new File("/storage/external_storage/sdcard1");
		if (storDir != null) {
			if (storDir.exists() && storDir.isDirectory()) {
				if (storDir.listFiles() != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike the SD card check, it ignores the storage state and needs at least one entry in
	 * udisk0. An empty stick therefore reads as absent.
	 */
	public static boolean isUsbExists() {

		File storDir = new File("/storage/external_storage/udisk0");
		if (storDir != null) {

			if (storDir.exists() && storDir.isDirectory()) {
				File[] files = storDir.listFiles();
				if ((files != null) && (files.length > 0)) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateMediaSdcardStatus(boolean isExist){
		
		if(isExist) {
			vSdcard.setVisibility(VISIBLE);
		} 	
		else{
			vSdcard.setVisibility(GONE);
		}
	}

	private void updateMediaUsbStatus(boolean isExist){
				
		if(isExist) {
			vUsb.setVisibility(VISIBLE);
		}else{
			vUsb.setVisibility(GONE);
		}		
	}
	
	/**
	 * With a connection, the active network's type picks the icon. Wi-Fi hides ethernet and shows
	 * a strength icon from calculateSignalLevel's 0 to 4 result; ethernet hides Wi-Fi and shows
	 * the ethernet image. Any other type leaves both unchanged, and with no connection both are
	 * hidden.
	 */
	private void updateNetworkState(){
		
		if(WebUtility.getNetworkConnState(mContext)){

			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();	
			
			if(mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
				
				vEthernet.setVisibility(GONE);
				vWifi.setVisibility(VISIBLE);								
				int rssi = mWifiManager.getConnectionInfo().getRssi();
				
				int level = WifiManager.calculateSignalLevel(rssi, 5);
				int resId = getLevelResId(level);
				
				vWifi.setImageResource(resId);
				
			}else if(mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
				
				vWifi.setVisibility(GONE);
				vEthernet.setImageResource(R.drawable.img_status_ethernet);				
				vEthernet.setVisibility(VISIBLE);
			}

		}else{
			vEthernet.setVisibility(GONE);
			vWifi.setVisibility(GONE);
		}	
	}
			
	/**
	 * Any non-null intent queues a network refresh. For the two registered actions, a pending
	 * refresh is removed first, so a burst of RSSI changes collapses into one update.
	 */
	class NetworkStateChangeReceiver extends BroadcastReceiver{				
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent != null){
				String tmpAction = intent.getAction();
				if(ConnectivityManager.CONNECTIVITY_ACTION.equals(tmpAction)
						|| WifiManager.RSSI_CHANGED_ACTION.equals(tmpAction)){
					mHandler.removeMessages(netWortmsg);
				}
				mHandler.sendEmptyMessage(netWortmsg);
			}
		}
	}

	private NetworkStateChangeReceiver mNetworkStateChangedReceiver = new NetworkStateChangeReceiver();
	
	/**
	 * Tells sdcard1 from udisk0 by the prefix of the path in the intent's file URI. Paths under
	 * neither mount point are ignored.
	 */
	private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			final String path = intent.getData().getPath();

			if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				if (path.startsWith("/storage/external_storage/sdcard1")) {
					mHandler.removeMessages(sdcardStatusmsg);
					Message msg = mHandler.obtainMessage(sdcardStatusmsg);
					msg.arg1 = 1;
					mHandler.sendMessage(msg);

				} else if (path.startsWith("/storage/external_storage/udisk0")) {
					mHandler.removeMessages(usbStatusmsg);
					Message msg = mHandler.obtainMessage(usbStatusmsg);
					msg.arg2 = 1;
					mHandler.sendMessage(msg);
				}
			} else if (Intent.ACTION_MEDIA_REMOVED.equals(action)
					|| Intent.ACTION_MEDIA_EJECT.equals(action)) {
				if (path.startsWith("/storage/external_storage/sdcard1")) {
					mHandler.removeMessages(sdcardStatusmsg);
					Message msg = mHandler.obtainMessage(sdcardStatusmsg);
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
				} else if (path.startsWith("/storage/external_storage/udisk0")) {
					mHandler.removeMessages(usbStatusmsg);
					Message msg = mHandler.obtainMessage(usbStatusmsg);
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
				}
			}
		}
	};
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			IntentFilter NetWorkIntentFilter = new IntentFilter();
			NetWorkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			NetWorkIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			mContext.registerReceiver(mNetworkStateChangedReceiver,NetWorkIntentFilter);
			
			IntentFilter MediaIntentFilter = new IntentFilter();
			MediaIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			MediaIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			MediaIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			MediaIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			// Media intents carry a file URI as their data, and a filter without a matching data
			// scheme would match none of them.
			MediaIntentFilter.addDataScheme("file");
			mContext.registerReceiver(mediaReceiver, MediaIntentFilter);	
			
			updateMediaSdcardStatus(isSdcardExists());
			updateMediaUsbStatus(isUsbExists());
			
			mAttached = true;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			mContext.unregisterReceiver(mNetworkStateChangedReceiver);
			mContext.unregisterReceiver(mediaReceiver);
			mAttached = false;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		mFocused = hasWindowFocus;
		if (mFocused) {
			mHandler.removeMessages(65280);
			mHandler.removeMessages(65281);
			mHandler.sendEmptyMessage(65281);
		}
	}	
}
