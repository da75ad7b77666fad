/*
 * Drives a device configuration panel. The user picks a device from the nearby list, may rename
 * it, picks a Wi-Fi network from a second list, enters a password and starts a connection through
 * the DlnaController presenter. onViewReady fills both name lists and binds the views, onClick
 * turns taps into presenter calls or popups, and onMessage applies updates delivered as Message
 * codes: scan results, progress, PIN visibility, success and failure. Inputs are disabled while a
 * connection runs, and enableInputs turns them back on when a success or error message arrives.
 * setPresenter must be called before onViewReady, because the presenter is used first thing there.
 */
package unc.android.umusic.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;
import com.rentetor.android.ui.TitleLayout;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unc.android.panel.BasePanel;
import unc.android.umusic.Device;
import unc.android.umusic.R;
import unc.android.umusic.utils.AppLog;

public final class MusicSettingView extends BasePanel {
	/**
	 * Set only by setPresenter. Every lifecycle method dereferences it, so it must be assigned
	 * before the panel is shown.
	 */
	DlnaController presenter;
	ArrayList deviceNames = new ArrayList(); // 设备名称列表（周边可用设备）
	/**
	 * Index into deviceNames of the device shown in nameText. renameDevice overwrites that slot,
	 * and the name-conflict error message reads it.
	 */
	int selectedIndex;// 选中的设备
	/**
	 * Both flags are only ever set to true in this file, by showConnectError for specific status
	 * codes.
	 */
	boolean canRetry;
	boolean nameConflict;
	/**
	 * Holds the most recent popup; each showPopup call replaces it with a new window.
	 */
	PopupWindow popup;
	EditText nameEdit; //重命名输入框
	private View pinBackground; // 按压资源背景
	private ImageView pinImage;// 按压资源的按键图片
	private View pinText;//按压资源的文字说明
	private Button renameButton;

	private ApListAdapter deviceAdapter = null; // 周边可用设备列表的适配器
	ArrayList configNames = new ArrayList();// 配置Wi-Fi信息的设备名列表
	int selectedConfigIndex = 0; // 默认选中
	private SsidListAdapter configAdapter = null; // 配置WifI信息的适配器
    private View editInputHint;
    TextView nameText; //设备名（WXT-xxxx）显示
    TextView wifiNameText;//配置Wi-Fi里的Wi-Fi名显示
    EditText wifiCodeEdit; //配置Wi-Fi里的编辑密码框
    CheckBox passwordCheck;//配置Wi-Fi里的显示/隐藏密码
    View connectHintText;
	boolean showDevices = true;//分辨出状态是周边可用设备显示还是Wi-Fi配置情形显示
	TextView wifiHintText; //Wi-Fi配置SSID显示时的提示
	boolean passwordRequired = false;//是否必须输入密码
	private SeekBar connectProgress; //连接Wi-Fi进度条
	private TextView connectingText; //进度条上的值
	TitleLayout titleLayout; //标题的布局管理
	/**
	 * Last value received through message code 10, on the 0 to 1000 scale that onViewReady sets on
	 * connectProgress.
	 */
	private int progressValue = 0;//连接的当前进度值
	/**
	 * Shown in the password field instead of a real password when the selected device has type 2.
	 */
	private String hiddenPassword = "********";

    public MusicSettingView(Context context) {
        super(context, null);
    }
    
    /**
     * Trims the name for storage; a name with nothing but spaces after "WXT-" changes nothing. The
     * field shows the name untrimmed.
     */
    private void renameDevice(String newName) {
        String trimmedName = newName.trim();
        // The length test runs on the trimmed text, so spaces typed at either end do not count
        // toward the minimum.
        if (trimmedName.length() > WifiApManager.ssidPrefix.length()) {
            // The current name identifies the device to the presenter, so it is read before
            // deviceNames is changed.
            String friendlyName = presenter.getSelectedDevice().getName();
            presenter.setDeviceName(friendlyName, trimmedName);
            deviceNames.set(selectedIndex, trimmedName);
            deviceAdapter.notifyDataSetChanged();
            nameText.setText(newName);
        }
    }
    
    private void showPopup(boolean design, View anchor) {
        // A scan is requested before the list is shown. Its results arrive later as message 14,
        // which merges them into the adapters' lists while the popup is open.
        presenter.requestScan();
        
        LinearLayout options = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.configure_setting_list, null);

        ListView deviceList = (ListView) options.findViewById(R.id.options_device_list);
        // true shows the nearby device names and false shows the Wi-Fi names for configuration;
        // onClick passes showDevices here.
        if (design) {
            deviceList.setAdapter(deviceAdapter);
        } else {
            deviceList.setAdapter(configAdapter);
        }

        deviceList.setDivider(null);

        // The click listener is told whether a connected access point existed when the popup
        // opened. The value is passed by copy, so later changes do not reach this listener
        // instance.
        boolean isSelected = presenter.getConnectedAp() != null;       
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this, isSelected));
        
        popup = new PopupWindow(options, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // With a background drawable, outside-touchable and focusable set, touching outside the
        // popup or pressing back dismisses it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(anchor);
    }
    
    /**
     * Linear search that treats two names as equal when compareSsids returns 0. Callers that merge
     * scan results call it once per result.
     */
    private static boolean containsName(ArrayList list, String ssid) {
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if (WifiApManager.compareSsids(ssid, (String) list.get(i)) == 0) {
                found = true;
                break;
            }
        }
        return found;
    }

	/**
	 * Constant false; no state of this panel affects it.
	 */
	public static boolean isConfigLocked() {
		return false;
	}
    /**
     * Reverses the disabling that onClick does when a connection starts. titleLayout is not
     * touched here because only rename mode disables it.
     */
    private void enableInputs() {
        nameText.setEnabled(true);
        renameButton.setEnabled(true);
        wifiNameText.setEnabled(true);
        wifiHintText.setEnabled(true);
        wifiCodeEdit.setEnabled(true);
        passwordCheck.setEnabled(true);
        nameEdit.setEnabled(true);
    }

    final void hideKeyboard() { 
    	// Uses nameEdit's window token, so nameEdit must already be bound by onViewReady.
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); 
    } 


    final void resetConnectingState() {
    	connectProgress.setVisibility(View.INVISIBLE);
    	connectingText.setVisibility(View.INVISIBLE);
    	// Puts back the connect icon that onClick swapped for the cancel icon when the connection
    	// began.
    	titleLayout.setTitleIconResource(R.drawable.connect_wifi_btn);
    }
    


    /**
     * Reads the selected device's name, so the presenter must already hold a selected device. For
     * type 2 the list holds only that device; otherwise it lists every scanned access point from
     * getWxtAps.
     */
    private void initDeviceList() {
    	Device selectedDevice = presenter.getSelectedDevice();
    	String selectedName = selectedDevice.getName();
    	
        if (selectedDevice.getType() == 2) {
            deviceNames.add(selectedName);
            selectedIndex = 0;
        }
        else {
            List scanResults = presenter.getWxtAps();
            
            int size = scanResults.size();
            for (int i = 0; i < size; i++) {
                String ssid = ((Device) scanResults.get(i)).getName();
                deviceNames.add(ssid);
                // If several names match, the last one wins. If none matches, selectedIndex keeps
                // its previous value, which is 0 on first use.
                if (WifiApManager.compareSsids(ssid, selectedName) == 0) {
                    selectedIndex = i;
                }
            }
        }
        
        deviceAdapter = new ApListAdapter(this);
    }
    
    private void loadConfigNames() {
        // Skipped until onViewReady has created the adapter, so scan messages arriving earlier
        // change nothing.
        if (configAdapter != null) {
        	List allDevices = presenter.getNormalAps();
        	
            Iterator it = allDevices.iterator();
            while (it.hasNext()) {
                Device d = (Device) it.next();
                String ssid = d.getName();
                // Names are only appended. Entries that vanish from later scans stay, null names
                // are dropped and duplicates by compareSsids are ignored, so stored indexes keep
                // pointing at the same names.
                if (ssid != null && !containsName(configNames, ssid))
                    configNames.add(ssid);
            }
            configAdapter.notifyDataSetChanged();
        }
    }
    
    private void loadDeviceNames() {
        // Same merge rule as loadConfigNames, applied to the nearby device list.
        if (deviceAdapter != null) {
            List scanResults = presenter.getWxtAps();
            Iterator it = scanResults.iterator();
            while (it.hasNext()) {
                Device d = (Device) it.next();
                String ssid = d.getName();
                
                if (ssid != null && !containsName(deviceNames, ssid))
                    deviceNames.add(ssid);
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }


	private void showConnectError() {
	    // No dialog is built while the hosting activity is finishing.
	    if (!((Activity)context).isFinishing())
	    {
	    	
	    String message;
        PromptDialog device_Err = new PromptDialog(context, DialogKind.CONFIGURATION_WIFI_TIMOUT_DIALOG);
        // A negative status is an error and gets the "error, " prefix. Zero or more is read as a
        // timeout stage and gets the "timeout, " prefix.
        int presErro = presenter.checkStatus();
        if (presErro < 0) {
        	message = getHalfWidthString(R.string.error) + ", ";
            // Default text for negative codes that match no case below, and for code -7 with an
            // unlisted host error code.
            device_Err.setMessage(getHalfWidthString(R.string.error));
            
            switch(presErro)
            {
            // Codes -10 and -9 mark the failure as retryable; -10 shows its text without the
            // prefix.
            case -10:
            		canRetry = true;
            		device_Err.setMessage(getHalfWidthString(R.string.music_connecting_to_wifi_err_6));
            		break;
            case -9:
            		canRetry = true;
	            	device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_5));
	            	break;
            case -8:
            		device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_4));
            		break;
            case -7:
            	// For -7 the message depends on a second code from WifiApManager. For example,
            	// host code 5 gives "error, " followed by err_10.
            	int hostErrorCode = WifiApManager.getHostErrorCode();
            	switch (hostErrorCode) {
            	case 4:
            		device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_2));
            		break;
            	case 5:
            		device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_10));
            		break;
            	case 6:
            		device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_7));
            		break;
            	case 7:
            		device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_8));
            		break;
            	case 8:
            		device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_9));
            		break;
            	}
            	break;
            case -6:
            case -3:
            case -2:
            	device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_2));
            	break;
            case -5:
            case -4:
            	device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_3));
            	break;
            case -1:
            	// Marks a name conflict. The message is err_1 formatted with the name at
            	// selectedIndex in deviceNames, using the default locale.
            	nameConflict = true;
            	device_Err.setMessage(message + new Formatter(new StringBuilder(), Locale.getDefault()).format(getHalfWidthString(R.string.music_connecting_to_wifi_err_1), deviceNames.get(selectedIndex)).toString());
            	break;
            }
        }
        else {
        	message = getHalfWidthString(R.string.timeout) + ", ";
        	switch (presErro)
        	{
        	// Non-negative codes with no case here, such as 11, get no message from this method.
        	case 0:
	          	 device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_1));
	          	 break;
	          case 1:
	        	  device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_2));
	        	  break;
	          case 2:
	          case 3:
	          case 4:
	          case 5:
	          case 6:
	           	 device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_3));
	           	 device_Err.setMessage(getHalfWidthString(R.string.switch_wifi_time_out_warning));
	           	 break;
	          // Code 7 shows only the switch warning, without the timeout prefix.
	          case 7:
	        	  device_Err.setMessage(getHalfWidthString(R.string.switch_wifi_time_out_warning));
	        	  break;
	          case 8:
	        	  // Codes 8, 9 and 10 also mark the failure as retryable, matching -9 and -10
	        	  // above.
	        	  canRetry = true;
	        	  device_Err.setMessage(message + getHalfWidthString(R.string.music_connecting_to_wifi_err_5));
	        	  break;
	          case 9:
	          case 10:
	        	  canRetry = true;
	        	  device_Err.setMessage(getHalfWidthString(R.string.music_connecting_to_wifi_err_6));
	        	  break;
        	}
    	}
        // Center-button and dismiss handling go to listener objects that receive this panel.
        device_Err.setCenterClickListener(new DialogCancelListener(this, device_Err));
        device_Err.setDismissListener(new ConnectButtonResetListener(this));
        device_Err.show();
	    }
	}
	

    private void hidePin() {
		pinImage.setVisibility(View.INVISIBLE);
		pinBackground.setVisibility(View.INVISIBLE);
		pinText.setVisibility(View.INVISIBLE);
	}
    	/**
     * 初始化配置Wi-Fi信息页面（配置配对页）
     */
    @Override
    protected final void onViewReady() {
    	// Each time the panel becomes ready, the password requirement and the configuration list
    	// start afresh; deviceNames is not cleared here.
    	passwordRequired = false; 
    	presenter.requestScan();
		selectedConfigIndex = 0;
        configNames.clear();
        List allDevices = presenter.getNormalAps();
        int count = allDevices.size();
        
        Device selecteDevice = presenter.getConnectedAp();
        
        String defaultConfigSsid = "";
        if(selecteDevice != null){
        	defaultConfigSsid = selecteDevice.getName();
        }
        // When a connected access point's name lacks the prefix, the list is just the normal
        // access points. Otherwise an empty entry goes first and every real name shifts by one.
        // Example: no connection and three normal access points give ["", a, b, c], with i running
        // from 1 to 3 and reading allDevices at i - 1.
        int startIndex;
        if ((selecteDevice != null)
        		&& (!defaultConfigSsid.startsWith(WifiApManager.ssidPrefix))) {
            startIndex = 0;
        }
        else {
            count++;
            selectedConfigIndex = 0;
            configNames.add("");
            startIndex = 1;
        }
            
        for (int i = startIndex; i < count; i++) {
            String ssid = ((Device) allDevices.get(i - startIndex)).getName();
            configNames.add(ssid);
            Log.d("devtrace", " name == " + ssid);
            // Matching runs only when something is connected, so with no connection the empty
            // first entry stays selected.
            if ((selecteDevice != null) && WifiApManager.compareSsids(defaultConfigSsid, ssid) == 0) {
                selectedConfigIndex = i;
            }
        }

        configAdapter = new SsidListAdapter(this);
        initDeviceList();
    	
        titleLayout = (TitleLayout) findView(R.id.title);
        titleLayout.setBackVisible(true);
        titleLayout.setBackClickListener(this);
        nameText = (TextView) findView(R.id.ushare_music_name);
        wifiNameText = (TextView) findView(R.id.wifi_name);
        wifiHintText = (TextView) findView(R.id.wifi_select_hint);
        wifiCodeEdit = (EditText) findView(R.id.write_wifi_code);
        passwordCheck = (CheckBox) findView(R.id.password_check);
        renameButton = (Button) findView(R.id.modify_device_name_icon);
        editInputHint = findView(R.id.edit_input_hint);
        connectProgress = (SeekBar) findView(R.id.connect_progress);
    	connectingText = (TextView) findView(R.id.connecting_text);
    	titleLayout.setTitle(getHalfWidthString(R.string.wifi_configuration_title));
    	connectProgress.setMax(1000);
    	connectProgress.setVisibility(View.INVISIBLE);
    	connectingText.setVisibility(View.INVISIBLE);
    	pinImage = (ImageView) findView(R.id.pin_umusic);
		pinBackground = findView(R.id.pin_background);
		pinText = findView(R.id.pin_text);
		nameEdit = (EditText) findView(R.id.edit_music_name);
		nameEdit.setOnEditorActionListener(new NameEditorActionListener(this));
		nameEdit.setVisibility(View.INVISIBLE);
		renameButton.setOnClickListener(this);
		connectHintText = (TextView) findView(R.id.connect_hint_text);
        connectHintText.setVisibility(View.INVISIBLE);
        nameText.setOnClickListener(this);

        if (presenter.getSelectedDevice() != null) {
        	nameText.setText(presenter.getSelectedDevice().getName());
        	           
        	if(presenter.getSelectedDevice().getType() == 2){
        		 wifiCodeEdit.setText(hiddenPassword);
        	}
        }
        
        wifiNameText.setOnClickListener(this);
        
        // The connected access point is cast to RendererDevice, so getConnectedAp must return that
        // type whenever it is non-null.
        RendererDevice defaultDevice = (RendererDevice) presenter.getConnectedAp();
        // Same test as the list building above, so in this branch configNames has no empty first
        // entry.
        if ((defaultDevice != null) && !defaultDevice.getName().startsWith(WifiApManager.ssidPrefix)) {
        	wifiNameText.setText((CharSequence) configNames.get(selectedConfigIndex));//默认显示设备名
            
        	
        	RendererDevice rDev = (RendererDevice) defaultDevice;
        	// A port value of 17 hides the password field and its toggle; any other value shows
        	// them.
        	if (rDev.port == 17) {
            	wifiCodeEdit.setVisibility(View.INVISIBLE);
                passwordCheck.setVisibility(View.INVISIBLE);
                
            }
            else {
        	wifiCodeEdit.setVisibility(android.view.View.VISIBLE);
	        passwordCheck.setVisibility(android.view.View.VISIBLE);
            }
        }
        else {
        	// onClick compares the label with this same hint text and sends an empty network name
        	// when they match.
        	wifiNameText.setText(getHalfWidthString(R.string.wifi_input_hint));
	        wifiHintText.setVisibility(View.VISIBLE);
            wifiCodeEdit.setVisibility(View.INVISIBLE);
            passwordCheck.setVisibility(View.INVISIBLE);
        }
        // Starts masked, matching the unchecked passwordCheck set below.
        wifiCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        
        wifiCodeEdit.addTextChangedListener(new WifiCodeTextWatcher(this));
        
        passwordCheck.setChecked(false);
        passwordCheck.setOnClickListener(this);
        
        titleLayout.setBackResource(R.drawable.btn_back);
        titleLayout.setTitleIconResource(R.drawable.connect_wifi_btn);       
        titleLayout.setTitleIconClickListener(this);
        // PIN views start hidden; messages 15 and 16 toggle them.
        hidePin();
    }
    
    /**
     * 处理视图更新消息
     */
    @Override
    protected final void onMessage(Message msg) {
        AppLog.log("uMusicSettingView",
            "View update message received, message = " + msg.what);
        
        switch (msg.what) {
            // Fresh scan results, merged into both lists.
            case 14:
            	loadDeviceNames();
            	loadConfigNames();
            	break;
            case 10: // 更新进度条
            	// Progress arrives in arg2, on the 0 to 1000 scale.
            	progressValue = msg.arg2;
               	connectProgress.setProgress(progressValue);
               	break;
            case 13:
            	// For a type 2 device the host setting is left at once, and inputs are not
            	// re-enabled.
            	if (presenter.getSelectedDevice().getType() == 2) {
            		 ((uMusicSettingActivity) context).exitHostSetting();
            		 break;
                }
            	// With more than one nearby device, the user is offered the next one. The
            	// presenter then rescans and is reset even when the dialog cannot be shown. With
            	// one device or none, the setting flow ends.
            	if (presenter.getWxtAps().size() > 1) { //可以选择下一台
                	if (!((Activity)context).isFinishing()) {
                        PromptDialog nextmuserrdlg = new PromptDialog(context, DialogKind.CONFIGURATION_NEXT_MUSIC_DIALOG);
	                    nextmuserrdlg.setMessage(presenter.getSelectedDevice().getName() + getHalfWidthString(R.string.configure_next_music));
	                    nextmuserrdlg.setLeftClickListener(new SettingsConfirmClickListener(this, nextmuserrdlg));
	                    nextmuserrdlg.setRightClickListener(new SettingsCancelClickListener(this, nextmuserrdlg));	
	                    nextmuserrdlg.show();
	                    
	                }
                	presenter.requestScan();
                	presenter.resetState();
                }
            	else {
            		((uMusicSettingActivity) context).finishSetting();  
            	}
            	enableInputs();
                break;
            case 15: // 显示PIN码
                pinImage.setVisibility(View.VISIBLE);
				pinBackground.setVisibility(View.VISIBLE);
				pinText.setVisibility(View.VISIBLE);
                break;
            case 16: // 隐藏
            	hidePin();
            	break;
            case 17:
                connectingText.setText(getHalfWidthString(R.string.music_connecting_to_wifi_2));
            	break;
            case 18:
            	connectingText.setText(getHalfWidthString(R.string.music_connecting_to_wifi_3));
                break;
            case 11: // 连接出错
            	// Error code 11 leaves the progress bar and cancel icon in place, while code 12
            	// also clears them and resets the presenter.
            	WifiApManager.getInstance().reportConnectionInfo();
            	showConnectError();
            	enableInputs();
            	break;
            case 12:
            	resetConnectingState();
            	showConnectError();
            	enableInputs();
            	presenter.resetState();
            	break;
            	
        }
    }

    public final void setPresenter(DlnaController pres) {
        presenter = pres;
    }
    
    @Override
    protected final void onRelease() {
        // After release these views are null, so onClick and onMessage must not run again until
        // the panel is rebuilt.
        titleLayout = null;
        nameText = null;

        renameButton = null;
        wifiNameText = null;
        wifiCodeEdit = null;
        passwordCheck = null;
        connectProgress = null;
        connectingText = null;
        wifiNameText = null;
        nameText = null;
    }
    @Override
    public final void onResume() {
    	super.onResume();
    	// The returned status is not used here.
    	presenter.checkStatus();
    }
    
    public final void openWifiSettings() {
        // Above API level 10 the Wi-Fi settings screen opens; on 10 and below, the general
        // wireless settings screen.
        if (Build.VERSION.SDK_INT > 10) {
       		((uMusicSettingActivity) context).startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else {
            ((uMusicSettingActivity) context).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
    

    @Override
    public final void onClick(View v) {
    	String text;
        if (v == null) {
            return;
        }
        
        String newName;
        switch (v.getId()) {
        case R.id.back:
        	// Type 2 devices leave through exitHostSetting and all others through exitSetting, the
        	// same split used for message 13.
        	if (presenter.getSelectedDevice().getType() == 2) {
            ((uMusicSettingActivity) context).exitHostSetting();
        	}
        	else {
        		((uMusicSettingActivity) context).exitSetting();
        	}
            break;
        	
        case R.id.title_icon:
        	connectHintText.setVisibility(View.INVISIBLE);
        	
            // nameText is hidden only in rename mode, so a pending rename is committed before
            // connecting.
            if (nameText.getVisibility() != View.VISIBLE) {
                hideKeyboard();
                newName = "WXT-" + nameEdit.getText().toString();//Device name的命名由用户输入的部分 和"WXT-"组成
                renameDevice(newName);
            }
            // The toast duration 0 is Toast.LENGTH_SHORT.
            if (passwordRequired && wifiCodeEdit.getEditableText().toString().equals("")) {
            	Toast.makeText(context, getHalfWidthString(R.string.write_wifi_code), 0).show();
            }
            else {
            	hideKeyboard();
	            // A status from 1 to 9 is taken as a connection already in progress, so a second
	            // one is not started.
	            if ((presenter.checkStatus() > 0) && (presenter.checkStatus() < 10)) {
	            	Toast.makeText(context, getHalfWidthString(R.string.music_connecting_to_wifi), Toast.LENGTH_LONG).show();
	            	break;
	            }
	            
        		text = (String) wifiNameText.getText();
        		// The hint label set in onViewReady means no network was chosen, so an empty name
        		// is sent.
        		if (text.equals(getHalfWidthString(R.string.wifi_input_hint))) {
        			text = "";
        		}
        		String wifiCode = wifiCodeEdit.getText().toString();
                int status = presenter.connect(text, wifiCode);
	            // Negative results -2 and -3 get specific messages; other negative results show
	            // the dialog with its own default text.
	            if (status < 0) {
	                if (!((Activity)context).isFinishing()) {
	                    PromptDialog notfinddlg = new PromptDialog(context, DialogKind.CONFIGURATION_WIFI_UNFIND_DIALOG);
	                	notfinddlg.setRightClickListener(new WifiUnfindCancelListener(this, notfinddlg));
	                    switch(status) {
	                    case -2:
	                    	notfinddlg.setMessage(getHalfWidthString(R.string.space_not_support));
	                    	break;
	                    case -3:
	                    	notfinddlg.setMessage(getHalfWidthString(R.string.WEP_not_support));
	                    	break;
	                    }
	                    notfinddlg.setCenterClickListener(new WifiUnfindConfirmListener(this, notfinddlg));
	                    notfinddlg.show();
	                }
	            } else {
                // Inputs stay disabled until message 11, 12 or 13 calls enableInputs.
                nameText.setEnabled(false);
               
                renameButton.setEnabled(false);
                wifiNameText.setEnabled(false);
                wifiHintText.setEnabled(false);
                wifiCodeEdit.setEnabled(false);
                passwordCheck.setEnabled(false);
                nameEdit.setEnabled(false);
                connectingText.setText(context.getString(R.string.music_connecting_to_wifi_1));
            	connectProgress.setVisibility(View.VISIBLE);
            	connectingText.setVisibility(View.VISIBLE);
            	titleLayout.setTitleIconResource(R.drawable.cancel_connect_wifi_btn);
	            }
            }
            break;
        case R.id.ushare_music_name:
            hideKeyboard();
            showDevices = true;
            deviceAdapter.notifyDataSetChanged();
            nameText.getLeft();
            nameText.getTop();
            showPopup(showDevices, (TextView) nameText);
            break;
        case R.id.modify_device_name_icon:
        	// The button toggles rename mode. The first tap swaps the label for the edit field;
        	// the second commits and swaps back.
        	if (nameText.getVisibility() == View.VISIBLE) {
        		String sourceName = "WXT-xxxx";
        		if (presenter.getSelectedDevice() != null) {
        			sourceName = presenter.getSelectedDevice().getName();
        		}
        		// The first four characters, the "WXT-" part, are dropped so the user edits only
        		// the rest; a name shorter than four characters would throw here. Example:
        		// "WXT-1234" puts "1234" in the field and the cursor at 8 - 4 = 4, its end.
        		nameEdit.setText(sourceName.substring(4));
                nameEdit.setVisibility(View.VISIBLE);
                editInputHint.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                nameEdit.requestFocus();
                nameEdit.setSelection(sourceName.length() - 4);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, 0);
                
                renameButton.setText(R.string.confirm);
				// The other inputs and the title bar stay disabled while the name is being edited.
				wifiNameText.setEnabled(false);
	            wifiHintText.setEnabled(false);
	            wifiCodeEdit.setEnabled(false);
	            passwordCheck.setEnabled(false);
	            titleLayout.setEnabled(false);
        	}
        	else {
        		hideKeyboard(); 
                // Same rule as the title icon path: "WXT-" plus the typed part goes to
                // renameDevice.
                newName = "WXT-" + nameEdit.getText().toString();//Device name的命名由用户输入的部分 和"WXT-"组成
                renameDevice(newName);
                nameEdit.setVisibility(View.INVISIBLE);
                editInputHint.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.VISIBLE);
                
                renameButton.setText(R.string.rename);
				wifiNameText.setEnabled(true);
	            wifiHintText.setEnabled(true);
	            wifiCodeEdit.setEnabled(true);
	            passwordCheck.setEnabled(true);
	            titleLayout.setEnabled(true);
        	}
            break;
        case R.id.wifi_name:
            hideKeyboard();
            showDevices = false;
            wifiNameText.getLeft();
            wifiNameText.getTop();
            showPopup(showDevices, (TextView) wifiNameText);
            break;
        case R.id.password_check:
            // Checked means the password is shown in plain text.
            boolean passwordShown = passwordCheck.isChecked();
            
            wifiCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | (passwordShown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            Editable etext = wifiCodeEdit.getText();
            // Moves the cursor to the end of the text after the input type changes.
            Selection.setSelection(etext, etext.length());
            break;
        }
    }

}
