/*
 * Shows one class's paged list of entries, with a title taken from the ClassInfo intent extra and
 * a payment icon. Item taps go to a ClassItemClickListener that holds this activity.
 */
package unc.android.umusic.media.yqts;

import android.os.Bundle;
import android.view.View;

import unc.android.umusic.R;
import unc.android.umusic.media.MoreRefreshListView;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.yqts.data.ClassInfo;

public class YqtsClassActivity extends BaseActivity {
	ClassInfo classInfo;
	private MoreRefreshListView classList;
	ClassAdapter classAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_payment);
		titleLayout.setTitleIconClickListener(new ClassPaymentClickListener(this));

		View.inflate(this, R.layout.yqts_class_layout, contentContainer);

		classList = (MoreRefreshListView) contentContainer.findViewById(R.id.class_result);
		// The intent must carry a ClassInfo under "ClassInfo"; without it the title line below
		// throws on null.
		classInfo = (ClassInfo) getIntent().getSerializableExtra("ClassInfo");

		titleLayout.setTitle(classInfo.name);
		classAdapter = new ClassAdapter(classInfo.id); 
		// Loading of the first page begins here, using the class id given to the adapter.
		classList.setAdapter(classAdapter);
		classList.setOnItemClickListener(new ClassItemClickListener(this));
	}

}
