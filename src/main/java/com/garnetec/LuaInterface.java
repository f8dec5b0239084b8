/*
 * Static methods that give callers one place to reach device services, file operations and the
 * app's current activity. Most of them fetch the activity from the ProjectManager singleton and
 * then do one of three things: delegate to the activity, start an Intent, or query an Android
 * system service. Failures come back as status codes or empty strings rather than thrown
 * exceptions. Work that touches views or the clipboard is posted with runOnUiThread.
 * getCopyClipboard blocks until its read finishes and stores the text in
 * ProjectManager.clipboardText, and getCopyURLClipboard later returns that value as is. The two
 * static fields carry the previous sample from one getNetSpeed call to the next.
 */
package com.garnetec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garnetec.Fbxlbase.BaseFbxlActivity;
import com.garnetec.Fbxlbase.FbxlBootReceiver;
import com.garnetec.Fbxlbase.DeviceUtils;
import com.garnetec.Fbxlbase.ProjectManager;
import com.garnetec.Fbxlbase.util.JsonUtils;
import com.garnetec.Fbxlbase.plugin.NetworkPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * 项目接口
 */
@SuppressLint("NewApi")
public class LuaInterface {
	/**
	 * Received-byte total from the previous getNetSpeed call; it starts at 0, so the first call
	 * counts everything received so far.
	 */
	private static long lastTotalRxBytes = 0;
	/**
	 * Wall-clock ms of the previous getNetSpeed call; at 0 the first interval spans the whole
	 * epoch, so the first speed reported is close to 0.
	 */
	private static long lastTimeStamp = 0;
	private static final String TAG = "LuaInterface";

	/**
	 * Both natives are bound at run time to a loaded native library; calling one before that
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	public static native boolean nativeIsLandScape();

	public static native boolean nativeIsDebug();

	/**
	 * copy文件
	 */
	public static int CopyAssertFile(String assetName, String outPath) {
		// Returns 1 both when no activity is registered and on any IOException; 0 means the asset
		// was written.
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return 1;
		}
		int length = -1;
		try {
			InputStream in = activity.getAssets().open(assetName);
			// The buffer is sized from available() and filled by one read(), so the whole asset
			// sits in memory before it is written.
			length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			File out = new File(outPath);
			// Parent folders are created only when the target does not exist yet; an existing
			// target is overwritten by the FileOutputStream below.
			if (!out.exists()) {
				String parentPath = out.getParent();
				File parentDir = new File(parentPath);
				if (!parentDir.exists())
					parentDir.mkdirs();
			}
			FileOutputStream fout = new FileOutputStream(out);
			fout.write(buffer);
			fout.close();
		} catch (IOException e) {
			return 1;
		}
		return 0;
	}

	/**
	 * The path and clock getters only forward to NetworkPlugin and add nothing to the result.
	 */
	public static final String GetAppPath() {
		return NetworkPlugin.getAppPath();
	}

	public static final String GetAppPackPath() {
		return NetworkPlugin.getAppPackPath();
	}

	public static final String GetSystemClock() {
		return NetworkPlugin.getSystemClock();
	}

	/**
	 * Precondition for this and the following pass-through methods: ProjectManager must hold an
	 * activity, because getActivity() is dereferenced with no null check.
	 */
	public static void doPhoto(String path, String name) {
		ProjectManager.getInstance().getActivity().openPhoto(path, name);
	}

	public static void doCamera(String path, String name) {
		ProjectManager.getInstance().getActivity().takePhoto(path, name);
	}

	public static void doUpload(String url, String path, String fileField) {
		ProjectManager.getInstance().getActivity().uploadImage(url, path, fileField);
	}

	public static void showAD(final int adInfo) {
		ProjectManager.getInstance().getActivity().showAd(adInfo);
	}

	public static void setLandscape(int value) {
		ProjectManager.getInstance().getActivity().setScreenOrientation(value);
	}
	public static void setScreenTopAndBottomView(final int top,final int bom,final String label,final String info) {
		// Posted to the UI thread because it changes views; the runnable fetches the activity
		// again when it runs instead of capturing it now.
		ProjectManager.getInstance().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ProjectManager.getInstance().getActivity().setScreenTopAndBottomView(top,bom,label,info);
			}
		});


	}

	/**
	 * 第三方SDK类型：1 第三方SDK，2 MM SDK，3 MM渠道，其他为 0
	 */
	public static int IsThirdSDK() {
		// A missing manager reports 0, the same as having no SDK.
		if(ProjectManager.getInstance()==null){
			
			return  0;
		}
		
		
		// The checks run in order and the first match wins, so an SDK that reports both IsThirdSDK
		// and IsMMSDK yields 1.
		if (ProjectManager.getInstance().getSdk().IsThirdSDK()) {
			return 1;
		} else if (ProjectManager.getInstance().getSdk().IsMMSDK()) {
			return 2;
		} else if (ProjectManager.getInstance().getSdk().IsMMChanel()) {
			return 3;
		} else {
			return 0;
		}
	}

	public static void saveImageToGallery(String fileName) {

		Activity context = ProjectManager.getInstance().getActivity();
		if (context == null) {
			return;
		}

		// decodeFile returns null for a missing or undecodable file, and then nothing is saved.
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		if (bitmap == null) {
			return;
		}
		// Images go to one fixed folder under external storage; mkdir, unlike mkdirs, creates only
		// that single level.
		File file = new File(Environment.getExternalStorageDirectory(), "QP");
		if (!file.exists()) {
			file.mkdir();
		}
		// The millisecond timestamp keeps successive saves from overwriting each other, unless two
		// saves fall in the same millisecond.
		String filename = System.currentTimeMillis() + ".jpg";
		File fn = new File(file, filename);
		try {
			FileOutputStream out = new FileOutputStream(fn);
			// Quality 100 is the highest JPEG setting; the bitmap is re-encoded even when the
			// source was already a JPEG.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Registers the saved file with the media store; a FileNotFoundException here is only
			// logged, and the scan broadcast below still runs.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), fn.getAbsolutePath(), filename, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Asks the media scanner to index the new file so that gallery apps list it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.fromFile(fn)));
	}

	/**
	 * android wifi rssi信息获取
	 */
	public static String getWifiRsii() {
		// The result is a decimal string; "100" is returned when there is no activity or no Wi-Fi
		// connection info.
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return "100";
		}
		String wifirssi = "100";
		WifiManager mWifiManager = (WifiManager) activity.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);

		if (mWifiManager != null && mWifiManager.getConnectionInfo() != null) {
			// RSSI is in negative dBm, so the absolute value is sent: -55 dBm becomes "55", and a
			// larger number means a weaker signal.
			wifirssi = String.valueOf(Math.abs(mWifiManager.getConnectionInfo().getRssi()));
		}
		return wifirssi;
	}

	public static void startWx(final String arg) {
		final BaseFbxlActivity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Launches one fixed external app by its explicit launcher component;
					// FLAG_ACTIVITY_NEW_TASK opens it in its own task.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Reached when that app is not installed; the user sees a toast instead of the
					// caller getting an exception.
					Toast.makeText(activity, "start wechat fail", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public static void openSetting() {
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return;
		}
		// Request code 0 comes back to the activity's onActivityResult when the settings screen
		// closes.
		final int REQUEST_SETTINGS = 0;
		// The action given to the constructor is replaced by VIEW a few lines later; only the
		// explicit component decides which screen opens.
		Intent intent = new Intent("/");
		ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
		intent.setComponent(cm);
		intent.setAction("android.intent.action.VIEW");
		// There is no catch here, so if the settings component does not exist,
		// ActivityNotFoundException reaches the caller.
		activity.startActivityForResult(intent, REQUEST_SETTINGS);
	}

	public static void updateApp(final String filePath) {
		// There is no null check, so an unset activity throws here before anything is posted.
		final BaseFbxlActivity activity = ProjectManager.getInstance().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					File parentDir = new File(JsonUtils.getParentPath(filePath));
					parentDir.setReadable(true, false);
					parentDir.setExecutable(true, false);
					new File(filePath).setReadable(true, false);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The package-archive MIME type routes the intent to the system installer; any
					// failure, including a missing handler, is only logged.
					intent.setDataAndType(Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void copyToClipboard(final String text) {
		@SuppressWarnings("deprecation")
		final BaseFbxlActivity activity = ProjectManager.getInstance().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// HONEYCOMB and older use the old text ClipboardManager; newer levels set a
				// plain-text ClipData with no label as the primary clip.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)// 低版本
				{
					ClipboardManager cmb = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(text);
					Log.i(TAG, "=============copyToClipboard 1===============");
				} else {
					android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(null, text);
					cmb.setPrimaryClip(clip);
					Log.i(TAG, "=============copyToClipboard 2===============");
				}

			}
		});
	}

	public static String getCopyClipboard() {
		final BaseFbxlActivity activity = ProjectManager.getInstance().getActivity();
		// The read runs on the UI thread and writes into the shared ProjectManager.clipboardText;
		// the FutureTask result is null and the task is used only for waiting.
		FutureTask<Void> read = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				try {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)// 低版本
					{

						ClipboardManager cmb = (ClipboardManager) activity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// On the old path, a clipboard with no text makes getText() return null,
						// so toString() throws; the catch logs it and the previous value is kept.
						ProjectManager.clipboardText = cmb.getText().toString();
						Log.e(TAG, "=============getCopyClipboard 1 " + ProjectManager.clipboardText);
					} else {
						android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData mClipData = cmb.getPrimaryClip();
						// An empty clipboard leaves clipboardText unchanged, so the caller gets
						// whatever was read last time.
						if (mClipData != null && mClipData.getItemCount() > 0) {
							ClipData.Item item = mClipData.getItemAt(0);
							// coerceToText turns non-text items, such as a Uri or an Intent, into
							// text.
							ProjectManager.clipboardText = item.coerceToText(activity).toString();
							Log.e(TAG, "=============getCopyClipboard 2 " + ProjectManager.clipboardText);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null);
		// Waits for the read, so the value returned is the clipboard's now.
		activity.runOnUiThread(read);
		try {
			// If this method is itself called on the UI thread, runOnUiThread runs the task at
			// once, so get() returns without waiting on a queue.
			read.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "=============getCopyClipboard " + ProjectManager.clipboardText);
		return ProjectManager.clipboardText;
	}
	
	public static String getCopyURLClipboard(){
		
		// Returns the value last stored by getCopyClipboard without reading the clipboard again.
		return ProjectManager.clipboardText;
	}

	public static void makeDir(String dirPath) {
		File file = new File(dirPath);
		// mkdirs also creates any missing parents; its result is ignored.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static String loginGoogle() {
		return ProjectManager.getInstance().getActivity().loginWithGoogle();
	}

	public static String loginGoogleOut() {
		return ProjectManager.getInstance().getActivity().logoutAll();
	}

	public static String loginFacebook() {
		return ProjectManager.getInstance().getActivity().loginWithFacebook();
	}

	public static String getLoginInfo() {
		return ProjectManager.getInstance().getActivity().getLoginInfo();
	}

	/**
	 * 统计事件
	 */
	public static void aftrackEvent(String category, String action, String label) {
		ProjectManager.getInstance().getActivity().trackCustomEvent(category, action, label);
	}

	/**
	 * 支付事件
	 */
	public static void afpurchaseEvent(String contentName, String contentId,
			String contentType, int value, int currency) {
		// The arguments are reordered for trackPurchase, which takes value and currency first.
		ProjectManager.getInstance().getActivity()
				.trackPurchase(value, currency, contentName, contentId, contentType);
	}
	public static void setNotification(int time){
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return ;
		}
		// Every notification the app has shown is cleared before the next reminder is scheduled.
		cancelNotification();
		// An explicit receiver plus package keeps the broadcast inside this app. The request code
		// and intent are the same on every call, so the same PendingIntent is reused and the alarm
		// set below replaces any earlier one.
		Intent intent = new Intent(activity, FbxlBootReceiver.class);
		intent.setAction("com.mf.TIME_TICK");
		intent.setPackage(activity.getPackageName());
		PendingIntent sender = PendingIntent.getBroadcast(activity, 0,
				intent, 0);
		long firstime = SystemClock.elapsedRealtime();
		// Minutes become ms: 30 becomes 1,800,000, so the first alarm fires 30 minutes from now
		// and then every 30 minutes. time must stay at or below 35,791, or the int product
		// overflows.
		time = time*60*1000;
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device; since
		// API 19, setRepeating alarms may be batched and fire inexactly.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime + time,
				time, sender);
	}
	
	/**
	 * 取消提醒通知
	 */
	public static void cancelNotification(){
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return;
		}
		NotificationManager mNotificationManager = (NotificationManager) activity
				.getApplicationContext().getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, not only the reminder.
		mNotificationManager.cancelAll();
	}
	
	/**
	 * 电量
	 */
	public static String getBattery(){
		return String.valueOf(ProjectManager.getInstance().getBatteryLevel());
	}
	public static float getPitch(){
		if(ProjectManager.getInstance()==null){
			return 0;
		}
		// Returns ProjectManager's density value, or 0 when there is no manager.
		return ProjectManager.getInstance().getDensity();
	}
	/**
	 * 统一处理第三方SDK操作请求
	 */
	public static void doSDKHandle(String pMethod, String params) {
		Log.i("LuaInterface", "===========doSdkhandle method is: " + pMethod);
		// ProjectManager.invokeSdkMethod does all the dispatch by method name; params passes
		// through unchanged.
		ProjectManager.invokeSdkMethod(pMethod, params);

	}
	
	/*
	 * 获取ApP信息
	 */
	public static String getAppInfo (){	
		
		if (ProjectManager.getInstance()==null){
			return "";
		}
		
		Activity activity=ProjectManager.getInstance().getActivity();
		PackageManager packageManager = activity.getPackageManager();
		try {
			String mobileType =Build.MODEL;
			String mobileBrand=Build.BRAND;
			// Build.VERSION.SDK is the API level as a string, such as "28".
			String osVersion = Build.VERSION.SDK;
			if (mobileBrand == null) {
				mobileBrand = "";
			}
			PackageInfo packageInfo = packageManager.getPackageInfo(activity.getApplication().getPackageName(), 0);
			String appVer = packageInfo.versionName;
			CharSequence appName = packageInfo.applicationInfo.loadLabel(packageManager);
			String packName= packageInfo.applicationInfo.packageName;
			// Keys are sent exactly as written, including "mobildBrand", and "macAddr" holds the
			// manager's getIpAddress value; readers of the JSON rely on these spellings.
			Map<String, String> params = new HashMap<String,String>();
			params.put("appVer", appVer);
			params.put("appName", appName.toString());
			params.put("packageName", packName);
			params.put("mobileType", mobileType);
			params.put("osVersion", osVersion);
			params.put("mobildBrand", mobileBrand);
			params.put("macAddr", ProjectManager.getInstance().getIpAddress());
			params.put("channel", DeviceUtils.getChannel(activity));		
			return JsonUtils.toJson(params);
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		
	}

	/**
	 * 检测当的网络（WLAN、3G/2G）状态
	 * 
	 * @param context
	 *            Context
	 * @return true 表示网络可用
	 */
	public static boolean isConnected(Context context) {
		// Unlike most methods here, this one takes the context as an argument instead of reading
		// it from ProjectManager.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connectivity) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// The network must be active, connected and in CONNECTED state; a network that is
			// still connecting gives false.
			if (null != info && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 计算字符串的md5
	 * 
	 * @param pString
	 * @return
	 */
	public static String getMD5(String pString) {

		char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes() uses the platform default charset, which is UTF-8 on Android, so
			// non-ASCII input is hashed as its UTF-8 bytes.
			md.update(pString.getBytes());
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
			// 用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节

				byte byte0 = tmp[i]; // 取第 i 个字节
				// For the digest byte 0xA3 (-93), the int is sign-extended to 0xFFFFFFA3; >>>4
				// then &0xf gives 10, which is 'a', and &0xf alone gives 3, so the pair is "a3".
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
				str[k++] = HEX_DIGITS[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			return new String(str); // 换后的结果转换为字符串
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null, not "", on failure, for example when pString is null.
			return null;
		}
	}

	/**
	 * 计算网络速度
	 * 
	 * @return
	 */
	public static String getNetSpeed() {
		long curTimeStamp = System.currentTimeMillis();
		long totalRxBytes = NetworkPlugin.getTotalRxBytes();
		long interval = curTimeStamp - lastTimeStamp;

		// Bytes per second: 250,000 more bytes over a 500 ms interval gives 250000*1000/500 =
		// 500,000. Two calls in the same millisecond make interval 0, and the division throws
		// ArithmeticException.
		final long speed = (totalRxBytes - lastTotalRxBytes) * 1000 / interval;
		// The sample is stored only after the speed is computed, so each call measures from the
		// previous call.
		lastTimeStamp = curTimeStamp;
		lastTotalRxBytes = totalRxBytes;
		return String.valueOf(speed);
	}

	/**
	 * 获得当前网络类型
	 * 
	 * @return
	 */
	public static String getCurrentNetType() {

		return NetworkPlugin.getCurrentNetType();
	}

	/**
	 * 打开文件(.txt;.mp3;.mp4等)
	 * 
	 * @param path
	 * @param actionname
	 * @param mime
	 */
	public static int OpenFile(String path, String actionname, String mime) {
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return 1;
		}
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		// actionname is the intent action, such as android.intent.action.VIEW, and mime chooses
		// the handling app; 1 is returned when there is no activity or no app can open the file.
		Intent intent = new Intent(actionname);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, mime);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}

		return 0;
	}

	/**
	 * 文件重新命名
	 */
	public static int fileRename(String oldfileName, String newfileName) {

		int result = 0;
		// fOld refers to the target path, not the source; any file already there is deleted before
		// copying.
		File fOld = new File(newfileName);
		if (fOld.exists()) {
			fOld.delete();
		}
		// The source is copied and left in place. The result is 1 on success and 0 on failure, the
		// reverse of CopyAssertFile's codes.
		boolean ok = copyFile(oldfileName, newfileName);
		if (ok) {
			result = 1;
		}
		return result;
	}

	public static boolean copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		boolean result = true;

		try {
			File oldfile = new File(oldPath);
			// A missing source returns false before any output file is created.
			if (!oldfile.exists()) {
				return false;
			}

			inStream = new FileInputStream(oldPath); // 读入原文件
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024 * 5];

			int byteread = 0;
			// Copies in 5 KB chunks until read() returns -1 at end of stream.
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			// The streams are closed here and again in finally; closing these file streams a
			// second time has no effect.
			inStream.close();
			fs.close();

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 判断是否为模拟器
	 * 
	 * @return 1 为模拟器, 0 为真机
	 */
	public static int isSimulater() {
		Activity context = ProjectManager.getInstance().getActivity();
		if (context == null) {
			return 0;
		}

		try {
			// The checks run in order and the first match returns 1; each compares a Build field
			// with values typical of emulator images.
			if ("unknown".equals(Build.BOARD)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if ("generic".equals(Build.BRAND)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if ("sdk".equals(Build.PRODUCT)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if ("generic".equals(Build.DEVICE)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if ("unknown".equals(Build.BOOTLOADER)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if ("goldfish".equals(Build.HARDWARE)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}

			if (Build.FINGERPRINT.startsWith("generic")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (Build.FINGERPRINT.toLowerCase().contains("vbox")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			// test-keys also matches real devices running builds signed with test keys, so those
			// devices report 1 as well.
			if (Build.FINGERPRINT.toLowerCase().contains("test-keys")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (Build.MODEL.contains("Emulator")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (Build.MODEL.contains("google_sdk")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (Build.MODEL.contains("Android SDK built for x86")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (Build.MANUFACTURER.contains("Genymotion")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if ("google_sdk".equals(Build.PRODUCT)) {
				Log.i("Result:", "1 Find Emulator by EmulatorBuild!");
				return 1;
			}

			// Hardware probes come after the Build checks: no Bluetooth adapter, an adapter with
			// an empty name, or no light sensor each count as an emulator.
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Log.i("Result:", "2 Find Emulator by EmulatorBuild!");
				return 1;
			}
			if (TextUtils.isEmpty(mBluetoothAdapter.getName())) {
				Log.i("Result:", "3 Find Emulator by EmulatorBuild!");
				return 1;
			}
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (sensor == null) {
				Log.i("Result:", "4 Find Emulator by EmulatorBuild!");
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}
	
	/**
	 * 复制文件夹到文件夹 参数：原文件夹文件，目标文件夹文件（不用创建）
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyFolder(String oldPath, String newPath) {

		try {
			(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File dir = new File(oldPath);
			// list() returns null for a missing or unreadable source; file.length then throws, and
			// the catch only logs it.
			String[] file = dir.list();
			File temp = null;
			for (int i = 0; i < file.length; i++) {
				// Source paths work with or without a trailing separator; target paths are always
				// joined with "/".
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					FileInputStream input = new FileInputStream(temp);
					FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName());
					// 每次复制5K的数据
					byte[] buffer = new byte[1024 * 5];
					int len;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (temp.isDirectory()) {// 如果是子文件夹
					// Recursion copies nested folders by the same rules. An exception anywhere
					// ends the whole copy, and files already written stay in place.
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static void doReStartGame(){

		if (ProjectManager.getInstance().getActivity() == null)
		{
			return ;
		}
		// The restart is handed to the SDK layer as the method "DoRestart" with empty params.
		ProjectManager.invokeSdkMethod("DoRestart", "");

	}
	/**
	 * 拨打电话
	 */
	public static void callPhone(String phone) {
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return;
		}
		try {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call, so no call permission is involved.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "call phone fail", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 新建文件夹
	 * 
	 * @param PATH
	 * @return
	 */
	public static File createDir(String PATH) {
		File dir = new File(PATH);
		if (!isExist(dir)) {
			dir.mkdirs(); // 创建此抽象路径名指定的目录以及所有不存在的父目录。
		}
		return dir;
	}

	/**
	 * 新建文件
	 * 
	 * @param dir
	 *            文件夹路径
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static File createFile(String dir, String fileName) {
		// createDir makes the folder first, so createNewFile fails only for reasons such as
		// permissions, and the File is returned even then.
		File file = new File(createDir(dir), fileName);
		if (!isExist(file)) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 判断文件(或文件夹)是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isExist(File file) {
		return file.exists();
	}

	/**
	 * 删除文件夹所有文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteDir(String filePath) {
		boolean flag = false;
		// A trailing separator is added before the File is built; recursive calls pass absolute
		// paths.
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return flag;
		}
		flag = true;
		// Children are deleted depth-first. The first failure stops the loop and leaves the rest,
		// and the folder itself is removed only when every child is gone.
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {

			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDir(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Returns false for folders and missing paths; deleteFolder handles both kinds.
		if (file.isFile() && isExist(file)) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFolder(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile())
			return deleteFile(filePath);
		else
			return deleteDir(filePath);
	}

	public static String getDeviceId() {
		if (ProjectManager.getInstance() == null) {
			return "";
		}
		String deviceId = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ProjectManager.getInstance().getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If the device refuses getDeviceId, the SecurityException lands in the catch below
			// and "" is returned.
			if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
				return deviceId;
			}
			deviceId = telephonyManager.getDeviceId();
			if (deviceId != null) {
				return deviceId;
			}
			// Falls back to the subscriber ID when there is no device ID; if both are null, the
			// result is "".
			deviceId = telephonyManager.getSubscriberId();
			if (deviceId != null) {
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 权限检查，始终视为已授权
	private static int checkSelfPermission(String permission) {
		return PackageManager.PERMISSION_GRANTED;
	}

	public static String getChannel() {
		Activity activity = ProjectManager.getInstance().getActivity();
		if (activity == null) {
			return "";
		}
		return DeviceUtils.getChannel(activity);
	}

	/**
	 * 获取sd卡路径
	 * 
	 * @return
	 */
	public static String getSDCardPath() {
		// The trailing separator lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	}

	/**
	 * sd卡是否可用
	 * 
	 * @return
	 */
	public static boolean isSDCardEnable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取文件夹的文件个数
	 * 
	 * @param PATH
	 * @return
	 */
	public static int getFileCount(String PATH) {
		// Counts only plain files directly inside PATH; subfolders and their contents are not
		// counted.
		if (!PATH.endsWith(File.separator))
			PATH = PATH + File.separator;
		File file = new File(PATH);
		if (!file.exists() || !file.isDirectory())
			return 0;

		int number = 0;
		File[] files1 = file.listFiles();
		for (int i = 0; i < files1.length; i++) {
			if (files1[i].isFile()) {
				number++;
			}
		}
		return number;
	}

	public static String getExStorage() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 用新的so文件替换更新目录中的libcocos2dlua.so，并删除指定文件
	 */
	public static void soFilesProcess(Activity activity, String newSoPath, String deletePath) {
		// Fixed location of the library under the app's files folder; any existing copy is deleted
		// before the rename.
		String soPath = activity.getFilesDir().getPath() + "/update/res/so/libcocos2dlua.so";
		File soFile = new File(soPath);
		soFile.delete();
		// The result of renameTo is ignored; it moves the file only within one filesystem, and
		// deletePath is deleted either way.
		new File(newSoPath).renameTo(soFile);
		new File(deletePath).delete();
	}
}
