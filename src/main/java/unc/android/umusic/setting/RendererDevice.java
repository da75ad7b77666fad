/*
 * A Device that holds a renderer's name, enabled flag, index, address and port as given to the
 * constructor.
 */
package unc.android.umusic.setting;

import unc.android.umusic.Device;

public final class RendererDevice
  implements Device
{
  String name;
  boolean enabled;
  int index;
  String address;
  int port;

  public RendererDevice(String name, boolean enabled, int index, String address, int port)
  {
    this.name = name;
    this.enabled = enabled;
    this.index = index;
    this.address = address;
    this.port = port;
  }

  @Override
  public final int getEnabled()
  {
    // The enabled flag is reported as 1 for true and 0 for false.
    return this.enabled ? 1 : 0;
  }

  @Override
  public final void setName(String name)
  {
    this.name = name;
  }

  @Override
  public final String getName()
  {
    return this.name;
  }

  @Override
  public final String getDescription()
  {
    // Always returns null; this device has no description.
    return null;
  }

  @Override
  public final String getAddress()
  {
    return this.address;
  }
}
