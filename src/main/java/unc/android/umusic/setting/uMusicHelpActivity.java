/*
 * Shows a help screen. It starts the frame animation held by the help_pin image, sets the title,
 * and fills three text views with localized strings taken from two parallel arrays. Back taps on
 * the title go to HelpFinishListener and page changes of the scroll layout go to HelpPageListener,
 * both of which receive this activity.
 */
package unc.android.umusic.setting;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetor.android.ui.MyScrollLayout;
import com.rentetor.android.ui.TitleLayout;

import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.BaseActivity;

public class uMusicHelpActivity extends BaseActivity {
	private MyScrollLayout scrollLayout;
    private TitleLayout titleLayout;
    private ImageView helpPinImage;
    ImageView indexImage;	
	private TextView[] contentViews;
	/**
	 * contentIds and contentTitleIds are read by the same index, so both arrays must keep the same
	 * length and order.
	 */
	private int[] contentIds = {R.id.help_link_content, R.id.help_configure_content, R.id.help_add_dev_content};
	private int[] contentTitleIds = {R.string.help_link_content, R.string.help_configure_content, R.string.help_add_device_content};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        titleLayout = (TitleLayout) findViewById(R.id.title);
        scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        indexImage = (ImageView) findViewById(R.id.index);
        helpPinImage = (ImageView) findViewById(R.id.help_pin);
        // The image's drawable must be an AnimationDrawable in the layout, or this cast fails.
        AnimationDrawable helpAnim = (AnimationDrawable) helpPinImage.getDrawable();
        helpAnim.start();
        titleLayout.setTitle(getString(R.string.help));
        titleLayout.setBackClickListener(new HelpFinishListener(this));
        this.contentViews= new TextView[contentIds.length];
        for (int i = 0; i < contentViews.length; i++) {
        	contentViews[i] = (TextView) findViewById(contentIds[i]);
        	contentViews[i].setText(getLocalizedString(contentTitleIds[i]));
        }
        scrollLayout.setPageListener(new HelpPageListener(this));
    }
}
