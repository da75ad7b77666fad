package unc.android.umusic.setting;

import android.widget.TextView;

final class DeviceViewHolder2 {
    
    TextView status;
    
    TextView name;    
    
    int position;
}
