/*
 * Holds a Wi-Fi device row's status and name views and the row's position.
 */
package unc.android.umusic.setting;

import android.widget.TextView;

final class WifiDeviceViewHolder {
    
    TextView status;
    
    TextView name;    
    
    int position;
}
