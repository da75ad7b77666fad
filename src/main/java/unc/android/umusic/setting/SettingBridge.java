/*
 * Sends and reads numbered commands to a device through SocketClient, after setParam has opened a
 * connection with the given timeout. Each query is a send/receive pair under the same code: 208
 * for device info, 209 for state, 210 for mode, 212 for language. Receive methods wait with a
 * value of 30 and turn the reply bytes into DeviceInfo, StatusInfo or a string.
 */
package unc.android.umusic.setting;

import android.util.Log;

import unc.android.umusic.uMusicApplication;

public final class SettingBridge extends SocketClient
{
  public final int getStatus()
  {
    return super.sendCommand(208, null);
  }

  public final int setParam(String address, int timeout)
  {
    return super.connect(address, 9166, timeout);
  }

  public final DeviceInfo readDeviceInfo()
  {
    int[] status = new int[1];
    byte[] buffer = new byte[1024];
    int result = super.receiveCommand(208, status, buffer, 30);
    DeviceInfo info = null;
    if (result < 0)
      return info;
    info = new DeviceInfo(this);
    // Name, address and model are length-prefixed strings; the level byte follows after one more byte
    int nameStart = 0 + 1;
    int nameLength = buffer[0] & 0xFF;
    if (nameStart + nameLength >= buffer.length)
      return null;
    info.name = new String(buffer, nameStart, nameLength);
    int addressLengthPos = nameStart + nameLength;
    int addressStart = addressLengthPos + 1;
    int addressLength = buffer[addressLengthPos] & 0xFF;
    if (addressStart + addressLength >= buffer.length)
      return null;
    info.address = new String(buffer, addressStart, addressLength);
    int modelLengthPos = addressStart + addressLength;
    int modelStart = modelLengthPos + 1;
    int modelLength = buffer[modelLengthPos] & 0xFF;
    int modelEnd = modelStart + modelLength;
    int levelPos = modelEnd + 1;
    if (levelPos >= buffer.length)
      return null;
    info.model = new String(buffer, modelStart, modelLength);
    // The byte is signed, so stored values above 127 come back negative.
    info.level = buffer[levelPos];
    return info;
  }

  public final int getState()
  {
    return super.sendCommand(209, null);
  }

  public final int readState()
  {
    return super.receiveCommand(209, null, null, 30);
  }

  public final int getMode()
  {
    return super.sendCommand(210, null);
  }

  public final StatusInfo readModeInfo()
  {
    int[] status = new int[1];
    byte[] buffer = new byte[2];
    int result = super.receiveCommand(210, status, buffer, 30);
    StatusInfo statusInfo = new StatusInfo(this);
    // A failed read still returns an object, with status 2 and both params 0.
    if (result < 0)
    {
      statusInfo.status = 2;
      statusInfo.firstParam = 0;
      statusInfo.secondParam = 0;
      return statusInfo;
    }
    // When the reply status is 1, the read result becomes status 0 and the result goes in
    // firstParam; otherwise the result itself is the status.
    if (status[0] == 1)
    {
      statusInfo.status = 0;
      statusInfo.firstParam = result;
      statusInfo.secondParam = buffer[0];
      return statusInfo;
    }
    statusInfo.status = result;
    statusInfo.firstParam = buffer[0];
    statusInfo.secondParam = buffer[1];
    return statusInfo;
  }

  public final int setLanguage()
  {
    String country = uMusicApplication.getLanguageCode();
    // Country codes are matched without regard to case, and any code not listed falls back to
    // "en".
    String language = "en";
    if (country.equalsIgnoreCase("CN"))
      language = "zhcn";
    else if (country.equalsIgnoreCase("TW"))
      language = "zhtw";
    else if (country.equalsIgnoreCase("EN"))
      language = "en";
    else if (country.equalsIgnoreCase("ES"))
      language = "es";
    return super.sendCommand(212, language.getBytes());
  }

  public final String readLanguage()
  {
    int[] status = new int[1];
    byte[] buffer = new byte[10240];
    int result = super.receiveCommand(212, status, buffer, 30);
    String str = null;
    if (result < 0)
      return str;
    Log.d("buffer", " buffer length == " + buffer.length);
    // trim drops the unused zero bytes at the end of the 10240-byte buffer, since it removes every
    // char at or below a space.
    str = new String(buffer).trim();
    return str;
  }
}
