package unc.android.umusic.media.yqts;

import android.os.Bundle;
import android.view.View;

import unc.android.umusic.R;
import unc.android.umusic.media.MoreRefreshListView;
import unc.android.umusic.media.ximalaya.BaseActivity;

public class YqtsSearchActivity extends BaseActivity {

    MoreRefreshListView resultList = null;
    SearchController searchController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setTitle(getString(R.string.search));
        titleBar.setIcon(R.drawable.btn_yqts_icon_normal);
        titleBar.setRightClickListener(null);

        // The result list and search button come from this layout, so it must be inflated before
        // the lookups below.
        View.inflate(this, R.layout.yqts_search_layout, contentLayout);

        resultList = (MoreRefreshListView) contentLayout.findViewById(R.id.search_result);

        findViewById(R.id.search_btn).setOnClickListener(new SearchClickListener(this));

        // Both listeners receive this activity, not the list or controller fields.
        resultList.setOnRefreshListener(new SearchRefreshListener(this));
    }
}
