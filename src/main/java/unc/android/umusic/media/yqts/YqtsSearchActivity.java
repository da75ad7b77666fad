/*
 * Sets up a search page inside the shared base layout. It titles the bar, inflates the search
 * layout into contentContainer, keeps the result list and gives the search button a
 * SearchClickListener built with this activity.
 */
package unc.android.umusic.media.yqts;

import android.os.Bundle;
import android.view.View;

import unc.android.umusic.R;
import unc.android.umusic.media.MoreRefreshListView;
import unc.android.umusic.media.ximalaya.BaseActivity;

public class YqtsSearchActivity extends BaseActivity {

    /**
     * Stays null until onCreate runs; it has package access, so other classes in this package can
     * reach it.
     */
    MoreRefreshListView resultList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleLayout.setTitle(getString(R.string.search));
        titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_normal);
        titleLayout.setTitleIconClickListener(null);

        View.inflate(this, R.layout.yqts_search_layout, contentContainer);

        resultList = (MoreRefreshListView) contentContainer.findViewById(R.id.search_result);

        findViewById(R.id.search_btn).setOnClickListener(new SearchClickListener(this));
    }
}
