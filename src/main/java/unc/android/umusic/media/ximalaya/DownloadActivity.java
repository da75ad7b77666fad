/*
 * Shows a download screen with the mini play bar hidden and the title icon resource set to 0. Taps
 * on the download image go to DownloadClickListener.
 */
package unc.android.umusic.media.ximalaya;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import unc.android.umusic.R;

public class DownloadActivity extends BaseActivity {
	private ImageView downloadIcon;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        findViewById(R.id.mini_play_bar).setVisibility(View.GONE);
        View byView = View.inflate(this, R.layout.download,contentContainer);
        titleLayout.setTitleIconResource(0);
        
        downloadIcon=(ImageView)byView.findViewById(R.id.download_ximalaya);
        downloadIcon.setOnClickListener(new DownloadClickListener(this));
    }
}
