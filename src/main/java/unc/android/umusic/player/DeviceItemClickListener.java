package unc.android.umusic.player;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked position to MusicRendererActivity.selectRenderer first. It then returns RESULT_OK
 * (-1) with a selectDevice intent and finishes, so the caller sees the result only after the
 * selection is applied.
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final MusicRendererActivity activity;

    DeviceItemClickListener(MusicRendererActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectRenderer(position);
        Intent i = new Intent("android.intent.action.selectDevice");
        activity.setResult(-1, i);
        activity.finish();
    }

}
