/*
 * Shows the signed-in user's profile on a personal center page and signs the user out on request.
 * onCreate sets up the title bar, hides the mini play bar, inflates the page into contentContainer
 * and then fills it from SessionManager.getUserInfo(). If that returns null, the text views keep
 * their layout defaults. onClick clears the stored login keys, broadcasts a logout action and
 * closes the screen.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.yqts.data.HotCommendInfo;

public class YqtsPersonalCenterActivity extends BaseActivity {

    /**
     * Only the view with id R.id.logout is acted on; clicks from any other view are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.logout) {
            SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("yqts_username");
            editor.remove("yqts_ruid");
            // commit() writes synchronously, so both keys are already removed when the logout
            // broadcast below is sent.
            editor.commit();

            sendBroadcast(new Intent("unc.android.umusic.intent.action.YQTS_LOGOUT"));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleLayout.setTitle(getString(R.string.yqts_personal_center));
        titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_normal);
        titleLayout.setTitleIconClickListener(null);

        findViewById(R.id.mini_play_bar).setVisibility(View.GONE);

        // Must run before the lookups below, which search contentContainer for views from this
        // layout.
        View.inflate(this, R.layout.yqts_personal_center_layout, contentContainer);

        HotCommendInfo infos = SessionManager.getUserInfo();

        if (infos != null) {
            TextView nickName = (TextView) contentContainer.findViewById(R.id.nickName);
            TextView readPoint = (TextView) contentContainer.findViewById(R.id.readPointNum);
            TextView experience = (TextView) contentContainer.findViewById(R.id.experience);

            nickName.setText(infos.name);
            // The points and experience values are passed as format arguments to the
            // R.string.yuedian and R.string.jifen resources.
            readPoint.setText(getString(R.string.yuedian, infos.yuedian));
            experience.setText(getString(R.string.jifen, infos.jifen));
        }
    }

}
