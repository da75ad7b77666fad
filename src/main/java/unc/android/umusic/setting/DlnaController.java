/*
 * Drives connecting a chosen device to a network through the shared WifiApManager and reports
 * progress to listeners. selectDevice must come first, then connect stores the target and posts
 * message 201, which starts the connection, stops the service by broadcast and begins a chain of
 * 202 messages. Each 202 tick lowers the step countdown, reads the status, and sends listeners a
 * message whose arg2 is a progress value from 0 to 1000. update receives status numbers from
 * WifiApManager and moves step forward so that progress jumps. The service is restarted once per
 * cycle through message 203.
 */
package unc.android.umusic.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import unc.android.panel.MessageController;
import unc.android.umusic.AppState;
import unc.android.umusic.Device;
import unc.android.umusic.utils.AppLog;
import unc.android.umusic.utils.Logger;

public final class DlnaController extends MessageController
{
  private Device selectedDevice;
  private Device targetAp;
  private String password;
  /**
   * Set when status 8 arrives; a 202 tick compares against it to wait 5 seconds before restarting
   * the service.
   */
  private long connectedTime;
  /**
   * Makes sure only one restart message 203 is sent per connection cycle; resetState clears it.
   */
  private boolean dlnaRestarted = false;
  /**
   * Maps a device's current name to the name it is given after connecting; filled by setDeviceName
   * and read in message 201.
   */
  private Map deviceNames = new HashMap();
  /**
   * Countdown of check ticks; progress is derived from 2400 - step, so a lower step means more
   * progress and a negative step ends checking.
   */
  private int step = 2400;
  /**
   * Last status taken from WifiApManager in update, or 20 once checkStatus finds the DLNA device.
   */
  private int connectStatus = 0;
  private WifiApManager apManager = WifiApManager.getInstance();
  /**
   * Captured from the singleton at construction; message 201 reads it, and status 10 in update
   * refreshes it.
   */
  private Device connectedAp = this.apManager.getConnectedAp();
  private List normalAps = this.apManager.getNormalAps();

  public DlnaController(Context context)
  {
    super(context);
  }

  public static void initialize()
  {
  }

  /**
   * Posts the next 202 tick; each tick calls this again only while the status stays normal, which
   * keeps the polling loop going.
   */
  private void scheduleCheck()
  {
    Message message = new Message();
    message.what = 202;
    deliver(message);
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 201:
    {
      // selectedDevice must already be set by selectDevice, since its name and type are read here.
      this.apManager.setCurrentDevice(this.selectedDevice);
      String name = (String)this.deviceNames.get(this.selectedDevice.getName());
      if (this.selectedDevice.getType() == 1)
      {
        this.apManager.connectNetwork(this.targetAp.getName(), this.password, name);
      }
      else if (this.selectedDevice.getType() == 2)
      {
        // A type 2 device goes through connectNetwork only when a target and a connected AP are
        // both known and their SSIDs differ; otherwise it connects as a station by its mapped
        // name.
        if ((this.targetAp != null) && (this.connectedAp != null) && (WifiApManager.compareSsids(this.targetAp.getName(), this.connectedAp.getName()) != 0))
        {
          this.apManager.connectNetwork(this.targetAp.getName(), this.password, name);
        }
        else
        {
          // With no mapped name, listeners get message 13 and the case breaks before the reset, so
          // no check loop starts.
          if (name == null)
          {
            Message failMessage = new Message();
            failMessage.what = 13;
            notifyListeners(failMessage);
            break;
          }
          this.apManager.connectStation(name);
        }
      }
      // Resets the counters before stopping the service and scheduling the first check, so the
      // first tick starts from step 1800.
      resetState();
      AppState.clear();
      Intent intent = new Intent("unc.umusic.ACTION.SERVICE.STOP_SERVICE");
      this.context.sendBroadcast(intent);
      Logger.info("uMusicSettingPanel", "mDlnaService stopService");
      scheduleCheck();
      // The device takes on its mapped name so that checkStatus later looks for DLNA devices under
      // the new name.
      if (name != null)
        this.selectedDevice.setName(name);
      break;
    }
    case 202:
    {
      // Status 4 pauses the countdown, so waiting in that state does not use up the time limit.
      if (this.connectStatus != 4)
        this.step = (-1 + this.step);
      Message statusMessage = new Message();
      statusMessage.what = 10;
      int status = checkStatus();
      statusMessage.arg1 = status;
      // The checks run in order and later ones win: an out-of-range status gives 11, a spent
      // countdown gives 12, status 20 gives 13. With status 20 and step -1 the result is 13.
      if ((status < 0) || (status > 61440))
        statusMessage.what = 11;
      if (this.step < 0)
        statusMessage.what = 12;
      if (status == 20)
        statusMessage.what = 13;
      // Status 9 seen while fewer than 100 ticks have passed, so step is above 2300, is reported
      // as failure 11 with arg1 -10.
      if ((status == 9) && (2400 - this.step < 100))
      {
        statusMessage.what = 11;
        statusMessage.arg1 = -10;
      }
      // Only a normal report (what 10) keeps the polling loop going; success, failure and timeout
      // end it.
      boolean keepChecking = statusMessage.what == 10;
      // Elapsed ticks are scaled to 0 to 1000; for example, step 500 gives 1900 / 2.4 = 791.
      int progress = (int)((2400 - this.step) / 2.4F);
      // The reported progress is kept within the range belonging to the current status
      int min;
      switch (status)
      {
      case 0:
        min = 0;
        break;
      case 1:
        min = 80;
        break;
      case 2:
        min = 90;
        break;
      case 3:
        min = 120;
        break;
      case 4:
        min = 100;
        break;
      case 5:
        min = 110;
        break;
      case 6:
        min = 130;
        break;
      case 7:
        min = 140;
        break;
      case 8:
        min = 200;
        break;
      case 9:
        min = 700;
        break;
      case 10:
        min = 780;
        break;
      case 20:
        min = 1000;
        break;
      default:
        min = 0;
        break;
      }
      int max;
      switch (status)
      {
      case 0:
        max = 80;
        break;
      case 1:
        max = 140;
        break;
      case 2:
        max = 150;
        break;
      case 3:
        max = 180;
        break;
      case 4:
        max = 160;
        break;
      case 5:
        max = 170;
        break;
      case 6:
        max = 190;
        break;
      case 7:
        max = 250;
        break;
      case 8:
        max = 750;
        break;
      case 9:
        max = 980;
        break;
      case 10:
        max = 990;
        break;
      case 20:
        max = 1000;
        break;
      default:
        max = 0;
        break;
      }
      Logger.debug("uMusicSettingPanel", "check status =" + status + " step=" + this.step + ", progress = " + progress + "min =" + min + ",max=" + max);
      // Progress is raised to the band's minimum and then capped at its maximum. Just after
      // resetState, step 1800 gives 250, but status 0 caps it to 80; status 9 with step 500 keeps
      // 791 inside 700 to 980.
      if (progress >= min)
        min = progress;
      statusMessage.arg2 = min <= max ? min : max;
      notifyListeners(statusMessage);
      // Restarts the service once, either when status reaches 9 or when status 8 has held for more
      // than 5 seconds.
      if (((status >= 9) | ((status >= 8) && (System.currentTimeMillis() - this.connectedTime > 5000L))) && (!this.dlnaRestarted))
      {
        Logger.info("uMusicSettingPanel", "dlna mDlnaRestarted called ");
        this.dlnaRestarted = true;
        Message restartMessage = new Message();
        restartMessage.what = 203;
        deliver(restartMessage);
      }
      if (keepChecking)
        scheduleCheck();
      break;
    }
    case 200:
    case 203:
      startService();
      break;
    case 204:
      this.apManager.beginScan();
      break;
    default:
      break;
    }
  }

  /**
   * Records the name that deviceName should take after connecting; a later call for the same key
   * replaces the earlier name.
   */
  public final void setDeviceName(String deviceName, String name)
  {
    this.deviceNames.put(deviceName, name);
  }

  /**
   * Type 1 devices are selected as networks by name and other types as stations; the device is
   * kept for connect and message 201.
   */
  public final void selectDevice(Device device)
  {
    this.selectedDevice = device;
    if (device.getType() == 1)
      this.apManager.selectNetwork(device.getName());
    else
      this.apManager.selectStation(device);
  }

  /**
   * A non-empty ssid is looked up in normalAps with compareSsids, and the first match becomes the
   * target. An empty ssid uses the selected device. Returns -1 when no device is found, otherwise
   * stores the target and password, posts 201 and returns 0.
   */
  public final int connect(String ssid, String password)
  {
    Device device;
    if (!ssid.equals(""))
    {
      Iterator iterator = this.normalAps.iterator();
      do
      {
        if (!iterator.hasNext())
        {
          device = null;
          break;
        }
        device = (Device)iterator.next();
      }
      while (WifiApManager.compareSsids(ssid, device.getName()) != 0);
    }
    else
    {
      device = this.selectedDevice;
    }
    int result;
    if (device == null)
    {
      result = -1;
    }
    else
    {
      this.targetAp = device;
      this.password = password;
      Message message = new Message();
      message.what = 201;
      deliver(message);
      result = 0;
    }
    return result;
  }

  public final List getWxtAps()
  {
    return this.apManager.getWxtAps();
  }

  public final void requestStart()
  {
    Message message = new Message();
    message.what = 200;
    deliver(message);
  }

  /**
   * Step 1800 starts progress at 250 elapsed-tick units, and clearing dlnaRestarted allows one
   * more restart.
   */
  public final void resetState()
  {
    this.connectStatus = 0;
    this.dlnaRestarted = false;
    this.step = 1800;
  }

  public final void requestScan()
  {
    Message message = new Message();
    message.what = 204;
    deliver(message);
  }

  /**
   * From status 8 upward it broadcasts a search every 40 ticks (whenever step is a multiple of 40)
   * and switches to 20 once a DLNA device with the selected device's name is counted.
   */
  public final int checkStatus()
  {
    if (this.connectStatus >= 8)
    {
      if (this.step % 40 == 0)
      {
        Intent intent = new Intent("unc.umusic.ACTION.SERVICE.SEARCH");
        this.context.sendBroadcast(intent);
      }
      if (AppState.countDlnaDevices(this.selectedDevice.getName()) > 0)
      {
        AppLog.log("uMusicSettingPanel", "dlna device found, time cost=" + (System.currentTimeMillis() - this.apManager.lastConnectTime));
        this.connectStatus = 20;
      }
    }
    return this.connectStatus;
  }

  public final void startService()
  {
    Intent intent = new Intent("unc.umusic.ACTION.SERVICE.START_SERVICE");
    this.context.sendBroadcast(intent);
  }

  public final Device getSelectedDevice()
  {
    return this.selectedDevice;
  }

  public final Device getConnectedAp()
  {
    return this.apManager.getConnectedAp();
  }

  public final List getNormalAps()
  {
    return this.normalAps;
  }

  @Override
  public final void update(Observable observable, Object data)
  {
    // Value 16 is passed on to listeners as message 14 without changing connectStatus; any other
    // integer becomes the new status.
    if ((observable instanceof WifiApManager) && (data instanceof Integer))
    {
      if (((Integer)data).intValue() == 16)
      {
        Message message = new Message();
        message.what = 14;
        notifyListeners(message);
      }
      else
      {
        this.connectStatus = (Integer)data;
        Logger.debug("uMusicSettingPanel", "apmanager connect status = " + this.connectStatus);
        // Each status moves step to a fixed point so progress jumps ahead; for example, status 1
        // sets 2160, which is 100 in progress, and status 20 sets 0, which is 1000.
        switch (this.connectStatus)
        {
        case 1:
          this.step = 2160;
          break;
        case 2:
        {
          Message message = new Message();
          message.what = 17;
          notifyListeners(message);
          this.step = 2140;
          break;
        }
        case 4:
        {
          Message message = new Message();
          message.what = 15;
          notifyListeners(message);
          this.step = 2120;
          break;
        }
        case 5:
        {
          Message message = new Message();
          message.what = 16;
          notifyListeners(message);
          this.step = 2100;
          break;
        }
        case 6:
          this.step = 2080;
          break;
        case 7:
          this.step = 2040;
          break;
        case 8:
          this.step = 1800;
          this.connectedTime = System.currentTimeMillis();
          break;
        case 9:
        {
          Message message = new Message();
          message.what = 18;
          notifyListeners(message);
          this.step = 500;
          break;
        }
        case 10:
          this.connectedAp = this.apManager.getConnectedAp();
          this.step = 480;
          break;
        case 20:
          this.step = 0;
          break;
        default:
          break;
        }
      }
    }
  }
}
