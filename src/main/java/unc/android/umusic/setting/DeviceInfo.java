/*
 * Holds the name, address, model and level that SettingBridge parses from a device-info reply.
 */
package unc.android.umusic.setting;

public final class DeviceInfo
{
  public String name;
  public String address;
  public String model;
  public int level;
  final SettingBridge bridge;

  public DeviceInfo(SettingBridge bridge)
  {
    this.bridge = bridge;
  }
}
