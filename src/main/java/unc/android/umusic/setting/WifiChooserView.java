/*
 * Panel that lists the music devices found over Wi-Fi and lets the user search again. setDevices
 * and setListener must be called before the view is ready, since onViewReady binds the adapter
 * that setDevices creates and reads the device list. The refresh icon asks the DlnaController to
 * scan and shows a searching state. Message 14 then loads getWxtAps into the adapter and switches
 * between the list and the empty text. The searching indicators open the system Wi-Fi settings,
 * and back returns to the device configuration panel.
 */
package unc.android.umusic.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentetor.android.ui.TitleLayout;

import java.util.Collections;
import java.util.List;

import unc.android.panel.BasePanel;
import unc.android.umusic.R;

/**
 * Wifi device 选择界面
 * 
 */
public final class WifiChooserView extends BasePanel {
    
    private TitleLayout titleLayout;
    
    private ListView refreshView;
    
    private WifiDeviceAdapter adapter;    
    
    /**
     * Holds the sorted list from setDevices. Message 14 gives the adapter a different list, and
     * the next refresh clears this one and hands it back to the adapter.
     */
    List devices;
    
    private TextView noDeviceText;
    
    private ProgressBar searchProgress;
    private TextView searchingText;
    /**
     * Read only in onViewReady to show or hide the title's back button, so it must be set before
     * the view is ready.
     */
    private boolean refreshable;
    
    /**
     * Supplies requestScan and getWxtAps, so it must be set before a refresh click or message 14.
     */
    DlnaController listener;
    
    /**
     * 
     * @param context context
     */
    public WifiChooserView(final Context context) {
        super(context, null);
    } 
    
    /**
     * With an empty list it hides the list view and shows the no-device text; with a non-empty
     * list the layout's default visibility stays.
     */
    @Override
    protected void onViewReady() {
        titleLayout = (TitleLayout) findView(R.id.title);
        refreshView = (ListView) findView(R.id.wifi_device_list);
        refreshView.setAdapter(adapter);
        refreshView.setOnItemClickListener(new WifiDeviceClickListener(this));        
        titleLayout.setTitleIconResource(R.drawable.btn_refresh);
        titleLayout.setTitleIconClickListener(this);
        titleLayout.setTitle(getHalfWidthString(R.string.new_device_list));
        titleLayout.setBackVisible(refreshable);
        titleLayout.setBackClickListener(this);
        noDeviceText = (TextView) findView(R.id.wifi_no_device_text);        
        //如果没有找到设备
        if (devices.size() == 0) {
            refreshView.setVisibility(View.GONE);
            noDeviceText.setVisibility(View.VISIBLE);
        }
        
        // The progress bar and searching text start hidden and appear only after a refresh click;
        // both open Wi-Fi settings when tapped, and the text is drawn underlined.
        searchProgress = (ProgressBar) findView(R.id.search_progress);
        searchProgress.setVisibility(View.INVISIBLE);
        searchProgress.setOnClickListener(this);
        searchingText = (TextView)findView(R.id.wifi_searching_text);
        searchingText.setVisibility(View.INVISIBLE);
        searchingText.setOnClickListener(this);
        searchingText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The local devices list hides the field, so the field keeps the list from setDevices while
     * the adapter shows the controller's list.
     */
    @Override
    protected void onMessage(final Message msg) {
        Log.v("uMusicWifiChooserView", "onReceiveMessage");
        switch (msg.what) {
        case 14:
            searchProgress.setVisibility(View.GONE);
            searchingText.setVisibility(View.GONE);
            List devices = listener.getWxtAps();
            adapter.setDevices(devices);
            adapter.notifyDataSetChanged();
            if (devices.size() == 0) {
                refreshView.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.VISIBLE);
            } else {      
                refreshView.setVisibility(View.VISIBLE);
                noDeviceText.setVisibility(View.GONE);
            }
                
            break;
            
        default:
            break;
        } 
    }
    
    
    /**
     * 将controller中查询得到的设备设置到设备列表
     * @param devices 设备列表
     */
    public void setDevices(final List devices) {
        // Sorts the caller's list in place, by index and then name, and keeps that same list. The
        // adapter is created once and reused on later calls.
        this.devices = devices;
        DeviceComparator cm = new DeviceComparator(this);
        Collections.sort(this.devices, cm);
        if (adapter == null) {
            adapter = new WifiDeviceAdapter(context);
        }
        adapter.setDevices(devices);
    }
    
    /**
     * 设置DlnaController
     * @param listener DlnaController
     */
    public void setListener(final DlnaController listener) {
        this.listener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }
    
    @Override
    protected void onRelease() {
        refreshView.setAdapter(null);
        refreshView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Refresh empties the shown list at once and shows the searching indicators until message
        // 14 delivers results.
        case R.id.title_icon:      
            listener.requestScan();
            devices.clear();
            adapter.setDevices(devices);
            adapter.notifyDataSetChanged();
            refreshView.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            searchingText.setVisibility(View.VISIBLE);
            noDeviceText.setVisibility(View.GONE);
            break;
        // Back closes this panel and opens the panel registered as "UMUSIC_CONFIGURE_DEVICE" in
        // the hosting uMusicSettingActivity.
        case R.id.back:
            ((uMusicSettingActivity)context).closeCurrentPanel();
            ((uMusicSettingActivity)context).showPanel("UMUSIC_CONFIGURE_DEVICE");
            break; 
        case R.id.search_progress:
        case R.id.wifi_searching_text:
            // API level 11 and above open the Wi-Fi settings screen directly; older levels open
            // the general wireless settings.
            if (Build.VERSION.SDK_INT > 10) {
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } else {
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
            break;
        default:
            break;
        }
    }
}
