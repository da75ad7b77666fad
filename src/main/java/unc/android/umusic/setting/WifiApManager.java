/*
 * Singleton that scans for Wi-Fi networks and splits them into music-device access points, whose
 * SSID starts with ssidPrefix, and ordinary networks. It also drives the steps that pass a chosen
 * network's credentials to a device. init must run before getInstance, which returns null until
 * then. The usual order is a scan to fill the lists, then selectNetwork or selectStation to choose
 * a device, then connectNetwork, which joins the device's own access point in access point mode;
 * sendCmdToMusic passes the target SSID, password and device id to the device over
 * MusicCommandClient. Observers receive progress as integer status codes, where negative codes
 * mean failure, and a status of 10 or below zero ends the attempt by unregistering the
 * connectivity receiver.
 */
package unc.android.umusic.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unc.android.panel.ObservableSource;
import unc.android.umusic.Device;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.utils.DiagnosticReporter;
import unc.android.umusic.utils.Logger;

public final class WifiApManager extends ObservableSource {
	private static WifiApManager instance = null;
	static Context context = null;
	/**
	 * SSID prefix that marks a device access point; refreshApList files SSIDs that match it into
	 * wxtSsids and wxtAps, and all others into the normal lists.
	 */
	public static String ssidPrefix = "WXT-";
	private Device currentDevice;
	WifiManager wifiManager = null;
	private List scanResults = null;// item class is ScanResult
	/**
	 * normalSsids and wxtSsids hold the SSID strings of normalAps and wxtAps in the same order,
	 * for duplicate checks and the membership tests in connectNetwork; normalSsids is also the
	 * lock refreshApList holds while it rebuilds all four lists.
	 */
	private List normalSsids = new ArrayList();
	List wxtSsids = new ArrayList();
	CheckTimerTask scanTask;
	private List normalAps = new ArrayList();
	private List wxtAps = new ArrayList();
	private List configuredNetworks = null;// item class is WifiConfiguration
	/**
	 * The device chosen by selectNetwork or selectStation, not the phone's current network; while
	 * it is empty, connectNetwork rejects every request.
	 */
	String connectedSsid = "";
	String connectedBssid = "";
	boolean scanDone;
	private WifiStateReceiver connectivityReceiver = null;
	ProbeHandler handler = null;
	/**
	 * True after selectStation: the device is reached at remoteIp on the current network instead
	 * of through its own access point.
	 */
	private boolean stationMode = false;
	private String remoteIp;
	private boolean wasConnected = false;
	/**
	 * Is 1 while connectivityReceiver is registered and 0 otherwise, so that each of register and
	 * unregister takes effect only once.
	 */
	private int receiverState = 0;
	/**
	 * Last negative status sent, passed on by reportConnectionInfo.
	 */
	private static int lastStatus;
	/**
	 * targetSsid, targetPassword and deviceId are recorded by connectNetwork or connectStation and
	 * read by sendCmdToMusic when it builds the payload.
	 */
	String targetSsid = "";
	String targetPassword = "";
	String deviceId = "";
	protected long lastConnectTime = 0;
	private boolean scanReceiverRegistered = false;
	static String logTag = "APManager";
	/**
	 * Every ConnectTask scheduled by connectToAp is added here as well as to the timer.
	 */
	List pendingTasks = new ArrayList();
	/**
	 * Set by sendCmdToMusic to the device's state reply when that reply counts as failure, or to 1
	 * when no reply could be read.
	 */
	private static int hostErrorCode;

	private IntentFilter scanFilter;
	private BroadcastReceiver scanReceiver;

	protected final Timer timer;

	/**
	 * Can only be reached through getInstance, which ensures context is set. The handler is
	 * created before the receiver that is given it; neither receiver is registered here.
	 */
	private WifiApManager() {
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		handler = new ProbeHandler(this);
		connectivityReceiver = new WifiStateReceiver(this, handler);

		int ws = wifiManager.getWifiState();
		Log.d("WifiManager", " wifi state = " + ws);

		// The non-short-circuit | always calls isWifiConnected; wasConnected becomes true when
		// Wi-Fi is in any state other than disabled, or is connected.
		wasConnected = !(ws == WifiManager.WIFI_STATE_DISABLED)
				| isWifiConnected();
		scanFilter = new IntentFilter();
		scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		scanReceiver = new ScanStopReceiver(this);

		timer = new Timer();
	}

	/**
	 * Compares two SSIDs after stripping a leading-quote pair and trimming whitespace, so
	 * "\"Home\"" and "Home " compare as 0.
	 */
	public static int compareSsids(String ssid1, String ssid2) {

		if (ssid1 == null || ssid2 == null)
			return 0;

		String first = stripQuotes(ssid1);
		String second = stripQuotes(ssid2);

		return first.trim().compareTo(second.trim());
	}

	/**
	 * When the string starts with a double quote, it drops the first and last characters, so
	 * "\"abc\"" becomes "abc"; any other string is returned unchanged, and null gives null.
	 */
	public static String stripQuotes(String inString) {
		String result = null;

		if (inString == null)
			return result;

		if (inString.startsWith("\"")) {
			result = inString.substring(1, inString.length() - 1);
		} else
			result = inString;

		return result;
	}

	/**
	 * Builds the single instance lazily on the first call after init.
	 */
	public static WifiApManager getInstance() {
		if (context == null)
			return null;

		if (instance == null)
			instance = new WifiApManager();

		return instance;
	}

	/**
	 * Lets package code outside the instance raise a status through the private notifyStatus.
	 */
	static void notifyStatusFor(WifiApManager manager, int status) {
		manager.notifyStatus(status);
	}

	final void onScanStopped() {
		scanDone = true;
	}

	/**
	 * Clears scanTask so that startPeriodicScan may schedule a new one.
	 */
	final void resetScanState() {
		scanTask = null;
	}

	/**
	 * Observers receive the status first. Then 10 or any negative code ends the attempt by
	 * unregistering the connectivity receiver, and negative codes are also kept in lastStatus.
	 */
	private void notifyStatus(int status) {
		Logger.info(logTag, "notify status " + status);
		setChanged();
		notifyObservers(status);

		if (status == 10) {
			unregisterConnectivityReceiver();
		} else if (status < 0) {
			lastStatus = status;
			unregisterConnectivityReceiver();
		}
	}

	/**
	 * Stores the application context rather than the caller's, so the long-lived singleton holds
	 * no activity.
	 */
	public static void init(Context context) {
		WifiApManager.context = context.getApplicationContext();
	}

	/**
	 * Encodes three fields, each one length byte followed by its bytes: the SSID of the matching
	 * scan result, the password, and deviceId. For SSID "ab", password "xyz" and id "d" the result
	 * is 2,'a','b',3,'x','y','z',1,'d', nine bytes in all. The SSID bytes come from the scan
	 * result, not from the argument.
	 */
	private byte[] buildApInfoBuffer(String targetSsid, String targetPassword) {
		byte[] data = null;
		ScanResult sr = findScanResult(targetSsid);
		if (sr != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				data = sr.SSID.getBytes();
				// Each length takes a single byte, because write(int) keeps only the low 8 bits.
				os.write(data.length);
				os.write(data);

				data = targetPassword.getBytes();
				os.write(data.length);
				os.write(data);

				os.write(this.deviceId.length());
				os.write(this.deviceId.getBytes());

				data = os.toByteArray();

			} catch (Exception e) {
				Logger.info(logTag, "getBufferWithAPInfo failed");
			}

			return data;
		} else {
			// empty target SSID: send an empty SSID and password
			if (targetSsid.equals("")) {

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				try {
					// Two zero length bytes stand for an empty SSID and an empty password; the id
					// field follows as usual.
					os.write(0);
					os.write(0);

					os.write(this.deviceId.length());
					os.write(this.deviceId.getBytes());

				} catch (IOException e) {
					e.printStackTrace();
				}
				data = os.toByteArray();
			}
		}

		// Null here means a non-empty SSID that is not in the last scan.
		return data;
	}

	/**
	 * Joins ssid by adding a new WifiConfiguration whose settings follow the security type found
	 * in the last scan, after removing any saved entry with the same SSID. Returns 0 once the
	 * platform accepts and enables the network; association is checked later by a ConnectTask that
	 * runs 15 seconds afterwards. A failure returns -1 with status -1 for device access points,
	 * and -8 with status -8 for other networks.
	 */
	final int connectToAp(String ssid, String password) {
		Logger.info(logTag, "connectToAP +: 0" + ssid + " with ******");
		int ret = 0;
		// Is -1 when ssid is missing from scanResults, which leads to config = null and failure.
		final int cipher = getSecurityType(ssid);
		Log.v(logTag, "SSID = " + ssid + "## Password = ******"
				+ "## Type = " + cipher);

		WifiConfiguration config = new WifiConfiguration();

		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		config.SSID = '"' + ssid + '"';

		// Reads configuredNetworks, which only refreshApList loads, so a list refresh must have
		// run first.
		WifiConfiguration tempConfig = this.findConfiguredNetwork(ssid);
		if (tempConfig != null) {
			boolean b = wifiManager.removeNetwork(tempConfig.networkId);
			Log.d(logTag, "remove network info = " + b);
		}

		// 17 is the type for capabilities without WPA or WEP, so no key management is set.
		if (cipher == 17) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (cipher == 18) {
			config.hiddenSSID = true;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

			// A hex key of 10, 26 or 58 digits is stored raw; any other key is quoted so it is
			// read as ASCII. For example, 0123456789 stays bare, and abcde becomes "abcde".
			if (password.length() != 0) {
				int length = password.length();
				// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
				if ((length == 10 || length == 26 || length == 58)
						&& (password.matches("[0-9A-Fa-f]*"))) {
					config.wepKeys[0] = password;
				} else {
					config.wepKeys[0] = '"' + password + '"';
				}
			}
		} else if (cipher == 19) {

			config.preSharedKey = '"' + password + '"';
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;

		} else {
			config = null;
		}

		if (config != null) {
			Logger.info(logTag, "connectToAP: 1 cfg = " + config);
			int id = wifiManager.addNetwork(config);
			if (id == -1) {
				ret = -1;
			} else {

				Logger.info(logTag, "connectToAP: 2 id = " + id);
				// Passing true to enableNetwork also disables the other configured networks, which
				// steers the phone to this one.
				if (wifiManager.enableNetwork(id, true)) {
					Logger.info(logTag, "connectToAP: 3 enableNetwork ok");
				} else {
					ret = -1;
				}
			}
		} else {
			ret = -1;
		}

		if (ret < 0) {
			Logger.info(logTag, "error 4-- connectToAP failed");
			if (ssid.startsWith(ssidPrefix)) {
				notifyStatus(-1);
			} else {
				notifyStatus(-8);
				ret = -8;
			}
		} else {
			Logger.info(logTag, "connectToAP 4: call the wifimanager ok.");
			ConnectTask today = new ConnectTask(this, ssid);
			timer.schedule(today, 15 * 1000);
			pendingTasks.add(today);
		}

		Logger.info(logTag, "connectToAP 5-");
		return ret;
	}

	/**
	 * Returns the first scan entry whose SSID equals ssid exactly or, for a scanned SSID that
	 * contains a space, equals it after both are trimmed. Returns null when nothing matches or no
	 * scan has run.
	 */
	private ScanResult findScanResult(String ssid) {
		if (scanResults != null) {
			for (int i = 0; i < scanResults.size(); i++) {
				if (((ScanResult) scanResults.get(i)).SSID.equals(ssid)) {
					return (ScanResult) scanResults.get(i);
				}

				if (((ScanResult) scanResults.get(i)).SSID.contains(" "))

					if (((ScanResult) scanResults.get(i)).SSID.trim().equals(
							ssid.trim())) {
						return (ScanResult) scanResults.get(i);
					}
			}

		}

		return null;
	}

	private WifiConfiguration findConfiguredNetwork(String ssid) {
		ssid = '"' + ssid + '"';

		for (int i = 0; i < configuredNetworks.size(); i++) {
			if (((WifiConfiguration) configuredNetworks.get(i)).SSID
					.equals(ssid)) {
				return (WifiConfiguration) configuredNetworks.get(i);
			}
		}

		return null;
	}

	/**
	 * Gives 19 when the scanned capabilities mention WPA, otherwise 18 for WEP, otherwise 17, and
	 * -1 for an SSID not in the last scan; WPA takes precedence when both appear.
	 */
	private int getSecurityType(String SSID) {

		ScanResult findedResult = findScanResult(SSID);
		if (findedResult != null) {
			if (findedResult.capabilities.contains("WPA"))
				return 19;
			else if (findedResult.capabilities.contains("WEP"))
				return 18;
			else
				return 17;
		}
		return -1;
	}

	public static int getHostErrorCode() {
		return hostErrorCode;
	}

	/**
	 * Network type 1 is ConnectivityManager.TYPE_WIFI; it reads the static context, so init must
	 * have run.
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager connectivitymanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivitymanager.getNetworkInfo(1).isConnected();
	}

	/**
	 * getIpAddress gives the phone's IPv4 address with its first octet in the low byte; the
	 * gateway keeps the first three octets and sets the last one to 1. While the address is still
	 * 0, it retries up to 10 times 1.6 s apart, about 16 s at most, and then uses a fixed fallback
	 * address.
	 */
	private String getGatewayIp() {
		int i = wifiManager.getConnectionInfo().getIpAddress();
		Log.d(logTag, "int ip " + i);

		int j = 10;
		while ((i == 0) && (j > 0)) {
			sleepBriefly();
			i = wifiManager.getConnectionInfo().getIpAddress();
			j--;
		}
		String gatewayIp;
		if (i == 0) {
			gatewayIp = "192.168.8.1";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(i & 0xff).append(".").append((i >> 8) & 0xff)
					.append('.').append((i >> 16) & 0xff).append(".1");
			gatewayIp = sb.toString();
		}

		return gatewayIp;
	}

	/**
	 * Requests a scan. On API 11 and later it then looks up the system wifi binder through
	 * ServiceManager by reflection and turns Wi-Fi on through that stub. It returns true only when
	 * that call completes; an older platform or any exception gives false, and startPeriodicScan
	 * then rebuilds the lists at once.
	 */
	private boolean requestScanWithService() {

		wifiManager.startScan();

		if (Build.VERSION.SDK_INT < 11)
			return false;
		else
			try {
				final Class serviceManager = Class
						.forName("android.os.ServiceManager");
				Object binder = serviceManager.getMethod("getService",
						new Class[] { String.class }).invoke(null,
						new Object[] { "wifi" });

				android.wifi.ipc.WifiManagerStub.asInterface((IBinder) binder).setWifiEnabled(true);
				return true;
			} catch (Exception ex) {
			}

		return false;
	}

	/**
	 * Registration starts an attempt, and notifyStatus undoes it on a final status; receiverState
	 * keeps a repeated call from registering the receiver twice.
	 */
	private void registerConnectivityReceiver() {

		if (receiverState == 0) {
			receiverState = 1;
			IntentFilter filter = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(this.connectivityReceiver, filter);
		}
	}

	private void unregisterConnectivityReceiver() {
		if (receiverState == 1) {
			receiverState = 0;
			context.unregisterReceiver(this.connectivityReceiver);
		}
	}

	/**
	 * Fixed 1.6 s pause between retries; an interrupt is only printed, and the pause ends early.
	 */
	static void sleepBriefly() {
		try {
			Thread.sleep(1600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the exchange with the device as numbered steps. Each step that succeeds is announced
	 * with a positive status; the first failure sends the matching negative status and returns it.
	 * The device is reached at remoteIp in station mode and at the derived gateway otherwise. The
	 * result is 0 only when the final state reply is 0, 2 or 5.
	 */
	final int sendCmdToMusic() {
		int result = 0;

		Logger.info(logTag, "step 3: sendCmdToMusic+");
		MusicCommandClient client = new MusicCommandClient();
		String ip = "";
		if (this.stationMode) {
			ip = this.remoteIp;
		} else {
			ip = getGatewayIp();
		}
		Logger.info(logTag, "step 4: connect to host with ip = " + ip);
		if (client.sendNetworkConfig(ip, 10) < 0) {
			notifyStatus(-2);
			result = -2;
			return result;
		}

		notifyStatus(2);
		sleepBriefly();

		// The version and info check runs only in access point mode, and only when the target is
		// not itself a device access point.
		boolean needCheck = !stationMode;

		if (this.targetSsid.startsWith(ssidPrefix)) {
			needCheck = false;
		}

		// Repeats until queryInfo answers. A negative answer waits and resends the network config
		// with 3 instead of 10; a failed resend ends with -2, and a successful one repeats the
		// check.
		while (needCheck) {
			Logger.info(logTag, "step 5: check configuration with host?");

			if (client.getVersion() < 0) {
				notifyStatus(-3);
				result = -3;
				return result;
			}

			notifyStatus(3);
			int ret = client.queryInfo(10);
			if (ret < 0) {
				Logger.info(logTag,
						"step 5 : error receive nothing from the host.");
				sleepBriefly();
				if (client.sendNetworkConfig(ip, 3) < 0) {
					notifyStatus(-2);
					result = -2;
					return result;
				}
			} else {

				// A zero answer means the device asks for a PIN; a second queryInfo with 1000
				// waits for it and ends with -5 if it fails.
				if (ret == 0) {
					Logger.info(logTag,
							"step 5 : need pin, maybe old verison");
					notifyStatus(4);
					ret = client.queryInfo(1000);
					if (ret < 0) {
						notifyStatus(-5);
						result = -5;
						return result;
					}
					notifyStatus(5);
				} else {
					Logger.info(logTag, "step 5 : configuration is ok.");
				}
				break;
			}
		}

		Logger.info(logTag, "step 6: putMusicToAP connect to music ="
				+ this.targetSsid + "with password ******");
		// buildApInfoBuffer can return null when targetSsid is not empty and is missing from the
		// last scan.
		if (client.sendPayload(buildApInfoBuffer(this.targetSsid,
				this.targetPassword)) < 0) {
			Logger.info(logTag, "step 6: send error");
			notifyStatus(-6);
			result = -6;
			return result;
		}

		Logger.info(logTag, "step 6: send ok");
		notifyStatus(6);
		int ret = client.queryState();
		Logger.info(logTag, "step 6: recv commond ret=" + ret);
		if (ret < 0) {
			Logger.info(logTag, "step 6: error --socket broken");
			hostErrorCode = 1;
			notifyStatus(-7);
			result = -7;
			return result;
		}

		// States 0, 2 and 5 count as success; any other value is stored in hostErrorCode for
		// reportConnectionInfo.
		if ((ret == 0) || (ret == 2) || (ret == 5)) {

			Logger.info(logTag, "step 6: succeed.");
			notifyStatus(7);
		} else {
			Logger.info(logTag, "step 6: umusic host error ret=" + ret);
			hostErrorCode = ret;
			notifyStatus(-7);
			result = -7;
		}

		Logger.info(logTag, "step 6: putMusicToAP ok");
		client.disconnect();
		Logger.info(logTag, "sendCmdToUMusic ok...");

		return result;
	}

	/*
	 * ret = 0: connectnetwork was succeed! ret = -1: connectnetwork was
	 * failed!
	 */
	public final int connectNetwork(String networkName, String password,
			String deviceId) {
		// The receiver is registered before any check, so a rejected request still reaches
		// notifyStatus(-1), which unregisters it again.
		int ret = -1;
		registerConnectivityReceiver();

		// When the target is the device already chosen, the list checks below are bypassed.
		boolean isSameNetwork = this.connectedSsid.equals(networkName);

		lastConnectTime = System.currentTimeMillis();

		this.targetSsid = networkName;
		this.targetPassword = password;

		// A null or blank deviceId falls back to the chosen device's SSID.
		if ((deviceId == null) || (deviceId.trim().length() == 0))
			this.deviceId = this.connectedSsid;
		else {
			this.deviceId = deviceId;
		}
		handler.resetState();

		// Rejects a target that is another device's access point, and any target that is neither
		// the chosen device nor among the scanned normal networks.
		if (wxtSsids.contains(networkName) && !isSameNetwork) {
			Logger.info(logTag,
					"error 0 --connectNetwork can not ap connect to other music");
			notifyStatus(-1);
		} else {
			if ((!isSameNetwork & (!normalSsids.contains(networkName)))) {
				Logger.info(logTag, "error 1 --conectNetwork " + networkName
						+ " no exsit");
				notifyStatus(-1);
			} else {
				// selectNetwork or selectStation must have run first; with no chosen device, the
				// request fails.
				if ((this.connectedSsid == null)
						|| (this.connectedSsid.length() == 0)) {

					Logger.info(logTag,
							"error 3 --connectNetwork has no any music device");
					notifyStatus(-1);
				} else {
					// In station mode the phone stays on its network, and the handler receives
					// message 16 after 10 ms.
					if (this.stationMode) {
						Logger.info(logTag,
								"station mode: connectNetwork station mode ");

						Message msg = new Message();
						msg.what = 16;
						msg.obj = "Station Mode";
						msg.arg1 = 1;
						handler.sendMessageDelayed(msg, 10);
						ret = 0;
					} else {
						String ssidForConnect = this.connectedSsid;
						Logger.info(
								logTag,
								"step 1: connectNetwork begin connect to umusic ap="
										+ ssidForConnect);

						// Joins the chosen device's own access point with a fixed password; the
						// target network is not joined here, and its credentials are only
						// recorded.
						if (connectToAp(ssidForConnect, "unc123456") != 0) {
							Logger.info(logTag,
									"error 4: connectNetwork can not ap connect to music ");
							notifyStatus(-1);
						} else {
							Logger.info(logTag, "connectNetwork start connect to "
									+ networkName + " network");
							ret = 0;
						}
					}
				}
			}
		}

		return ret;
	}

	public final void setCurrentDevice(Device paramDevice) {
		this.currentDevice = paramDevice;
	}

	/**
	 * Chooses a device access point by name from wxtAps, storing its SSID and uppercased BSSID and
	 * leaving station mode; a name not in the list changes nothing.
	 */
	public final void selectNetwork(String ssid) {
		Iterator iterator = this.wxtAps.iterator();
		while (iterator.hasNext()) {
			Device device = (Device) iterator.next();
			if (ssid.equals(device.getName())) {
				this.connectedSsid = ssid;
				this.connectedBssid = device.getBssid();
				this.connectedBssid = this.connectedBssid.toUpperCase();

				this.stationMode = false;
			}
		}
	}

	/**
	 * Chooses a device that is reachable by IP on the current network; sendCmdToMusic then uses
	 * remoteIp instead of a gateway.
	 */
	public final void selectStation(Device device) {
		this.connectedSsid = device.getName();
		this.stationMode = true;
		this.remoteIp = device.getIp();
	}

	/**
	 * The non-short-circuit | calls both getWifiState and isWifiConnected every time; the result
	 * is true when Wi-Fi is not disabled, was on when the instance was created, or is connected.
	 */
	public final boolean isReady() {
		return (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED)
				| (this.wasConnected | isWifiConnected());
	}

	/**
	 * Station-mode request without target credentials: the emptied targetSsid makes
	 * buildApInfoBuffer send an empty SSID and password, with address as the id.
	 */
	public final int connectStation(String address) {
		registerConnectivityReceiver();

		this.targetSsid = "";
		this.targetPassword = "";
		this.deviceId = address;

		handler.resetState();
		Message msg = new Message();
		msg.what = 16;
		msg.obj = "Station Mode";
		msg.arg1 = 1;
		handler.sendMessageDelayed(msg, 10);
		return 0;
	}

	/**
	 * Returns the live list, which refreshApList clears and refills in place.
	 */
	public final List getNormalAps() {
		return this.normalAps;
	}

	public final List getWxtAps() {
		return this.wxtAps;
	}

	/**
	 * Describes the phone's current network as a RendererDevice with its scanned level, BSSID and
	 * security type; returns null when that network is missing from the last scan.
	 */
	public final Device getConnectedAp() {
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		Device device = null;
		if (wInfo != null) {
			String ssid = stripQuotes(wInfo.getSSID());
			if (ssid != null) {
				ScanResult result = findScanResult(ssid);
				if (result != null) {
					int port;
					if (result.capabilities.contains("WPA"))
						port = 19;
					else if (result.capabilities.contains("WEP"))
						port = 18;
					else
						port = 17;

					device = new RendererDevice(ssid, false, result.level,
							result.BSSID, port);
				}
			}
		}
		return device;
	}

	public final int beginScan() {
		startPeriodicScan();
		return 0;
	}

	/**
	 * Only one scanTask is scheduled at a time, until resetScanState clears it. The scan receiver
	 * is registered once, under the context lock, and the task runs after 6 s. When
	 * requestScanWithService returns false, the lists are rebuilt at once instead.
	 */
	public final void startPeriodicScan() {
		if (requestScanWithService()) {
			if (scanTask == null) {
				scanTask = new CheckTimerTask(this);

				scanDone = false;
				synchronized (context) {
					if (!scanReceiverRegistered) {
						scanReceiverRegistered = true;
						context.registerReceiver(scanReceiver, scanFilter);
						Logger.info(logTag, "scan register +");
					}
				}
				timer.schedule(scanTask, 6000);
			}
		} else
			refreshApList();
	}

	public final void unregisterScanReceiver() {
		synchronized (context) {
			if (scanReceiverRegistered) {
				Logger.info(logTag, "scan unregister -");
				context.unregisterReceiver(scanReceiver);
				scanReceiverRegistered = false;
			}
		}
	}

	/**
	 * Rebuilds all four lists while holding the normalSsids lock and runs three scan passes. The
	 * lists are not cleared between passes, so a later pass only adds SSIDs not seen yet, and a
	 * repeated SSID keeps its first entry.
	 */
	public final void refreshApList() {
		synchronized (normalSsids) {
			wxtAps.clear();
			normalAps.clear();
			wxtSsids.clear();
			normalSsids.clear();

			for (int i = 0; i < 3; i++) {
				wifiManager.startScan();
				scanResults = wifiManager.getScanResults();
				if (scanResults != null) {
					if (scanResults.size() != 0) {

						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						configuredNetworks = wifiManager
								.getConfiguredNetworks();

						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < scanResults.size(); j++) {
							String ssid = ((ScanResult) scanResults.get(j)).SSID;
							// port holds the security type, which DeviceItemClickListener reads to
							// decide whether a password is needed.
							int port = getSecurityType(ssid);

							boolean isWxt = false;
							if (ssid.startsWith(ssidPrefix)) {
								for (int k = 0; k < wxtSsids.size(); k++) {
									if (((String) wxtSsids.get(k))
											.equals(ssid)) {
										isWxt = true;
										break;
									}
								}

								// an SSID already listed is skipped
								if (isWxt) {
									continue;
								}
								wxtSsids.add(ssid);

								wxtAps.add(new RendererDevice(ssid, true,
										((ScanResult) scanResults.get(j)).level,
										((ScanResult) scanResults.get(j)).BSSID, port));
							} else {
								// Here isWxt marks an SSID that is already in the normal list.
								for (int k = 0; k < normalSsids.size(); k++) {
									if (((String) normalSsids.get(k))
											.equals(ssid)) {
										isWxt = true;
										break;
									}
								}

								if (isWxt) {
									continue;
								}
								normalSsids.add(ssid);

								normalAps.add(new RendererDevice(ssid, false,
										((ScanResult) scanResults.get(j)).level,
										((ScanResult) scanResults.get(j)).BSSID, port));
							}

							sb.append("Index_" + Integer.valueOf(j).toString() + ":");
							sb.append(((ScanResult) scanResults.get(j)).toString()).append("\n");
						}
						Log.d(logTag, sb.toString());
					}
				}
			}
		}
		// Observers are told 16 only after the lock is released.
		setChanged();
		notifyObservers(16);
	}

	/**
	 * Returns the SSID exactly as the platform gives it, which may still include quotes, unlike
	 * the name built by getConnectedAp.
	 */
	public final String getConnectedSsid() {
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		return wInfo != null ? wInfo.getSSID() : null;
	}

	/**
	 * Sends a diagnostic record of the latest attempt. A device of type 2 supplies its name and
	 * DLNA version; otherwise the chosen SSID is used. The password is replaced by a mask, or by
	 * an empty string when none was given.
	 */
	public final void reportConnectionInfo() {
		int port = getSecurityType(this.targetSsid);
		String name = "";
		String version = "";
		if ((this.currentDevice != null)
				&& (this.currentDevice.getType() == 2)) {
			name = this.currentDevice.getName();
			DlnaDevice temp = (DlnaDevice) this.currentDevice;
			version = temp.getVersion();
		} else {
			name = this.connectedSsid;
		}

		String maskedPassword = (this.targetPassword == null || this.targetPassword
				.length() == 0) ? "" : "******";

		DiagnosticReporter.reportConnection(name, version, this.targetSsid, port
				+ "", maskedPassword, lastStatus, hostErrorCode,
				Logger.getLog(), "");
	}
}
