/*
 * Holds one shared instance, reached through get(), that keeps the Context, the parent view and a
 * SettingUtils created by initialize(). It also offers static helpers that read the hardware
 * addresses of network interfaces. getGameUserId() and getSettings() read the settings field, so
 * initialize() must run before them or the field is null. connect() only refills retry_remain from
 * AppConstants.NOAH_MAX_RETRY.
 */
package jp.syvoto.legion.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.syvoto.legion.constants.AppConstants;

public class NoahUtils
{
	private int				retry_remain;
	private boolean			showOfferOnConnect;
	private boolean 		isShowBanner;
	private boolean 		isShowBannerOk;
	private ViewGroup		parentView;
	private SettingUtils	settings;
	private ViewGroup 		mBannerLayout;
	private ViewGroup		mRewardLayout;
	private Context			context;
	/**
	 * Created eagerly when the class loads. The constructor is private, so this is the only
	 * instance.
	 */
	private static NoahUtils instance = new NoahUtils();

	private NoahUtils(){
		context = null;
		retry_remain = 0;
		showOfferOnConnect = false;
		isShowBanner = false;
		isShowBannerOk = false;
		mBannerLayout = null;
		mRewardLayout = null;
	}

	private void connect(boolean isResetRetryCount)
	{
		if(isResetRetryCount)
			resetRetry();
	}

	public static NoahUtils get()
	{
		return instance;
	}

	/**
	 * Maps each named interface to its hardware address as lowercase hex, or to null when it has
	 * none. Any exception while listing interfaces makes the whole result null rather than a
	 * partial map.
	 */
	public static Map<String, String> getMacAddress()
	{
		Map<String,String>	entries=new HashMap<String,String>();
		try{
			List<NetworkInterface>	networks=Collections.list(NetworkInterface.getNetworkInterfaces());
			for(NetworkInterface network:networks){
				String name=network.getName();
				if(name!=null){
					byte[] mac=network.getHardwareAddress();
					if(mac!=null)
						entries.put(name, getMacString(mac));
					else
						entries.put(name, null);
				}
			}
		}
		catch(Exception e){
			entries=null;
		}

		return entries;
	}

	/**
	 * Picks the first non-null address in the map's iteration order, which HashMap does not
	 * define. Returns "" when listing failed or no interface has an address.
	 */
	public static String getMacAddressString(){
		StringBuilder sb=new StringBuilder();
		Map<String, String>	macs=getMacAddress();
		if(macs==null)
			return "";
		sb.setLength(0);
		for(Map.Entry<String, String> entry:macs.entrySet()){
			if(entry.getValue()!=null){
				sb.append(entry.getValue());
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Writes two lowercase hex digits per byte with no separators. For example {0x0A, (byte)0xFF}
	 * gives "0aff", because %x formats a negative byte as its unsigned value.
	 */
	private static String getMacString(byte[] macs){
		StringBuilder sb=new StringBuilder();

		sb.setLength(0);
		for(int i=0;i<macs.length;i++){
			sb.append(String.format("%02x",macs[i]));
		}
		return sb.toString();
	}

	private void resetRetry()
	{
		retry_remain = AppConstants.NOAH_MAX_RETRY;
	}

	public void connect()
	{
		connect(true);
	}

	/**
	 * This overload takes a Context, so it is not Object.finalize(). It drops both layouts and
	 * keeps the given context.
	 */
	public void finalize(Context context)
	{
		mBannerLayout = null;
		mRewardLayout = null;
		this.context = context;
	}

	public String getDeviceId(TelephonyManager tm)
	{
		return tm.getDeviceId();
	}


	public String getGameUserId()
	{
		return settings.getGameUserId();
	}

	public SettingUtils getSettings()
	{
		return settings;
	}

	/**
	 * Must be called before getGameUserId(), because that reads the settings created here.
	 */
	public void initialize(Context context,ViewGroup parentView)
	{
		this.context = context;
		this.parentView = parentView;
		settings = new SettingUtils(context);
	}

	public void onPause()
	{
	}
}
