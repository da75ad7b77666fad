/*
 * One click listener serves two screens. Built with the classes activity, it opens the search
 * screen; built with the search activity, it runs a book search. Exactly one of the two fields is
 * set, and that field chooses the branch in onClick.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import unc.android.umusic.R;
import unc.android.umusic.media.yqts.data.ListRequest;

/**
 * On the classes, opens the search; on the search, lists the books that match the keyword.
 */
final class SearchClickListener implements View.OnClickListener {
	private final YqtsActivity classes;
	private final YqtsSearchActivity search;

	SearchClickListener(YqtsActivity classes) {
		this.classes = classes;
		this.search = null;
	}

	SearchClickListener(YqtsSearchActivity search) {
		this.classes = null;
		this.search = search;
	}

	@Override
	public final void onClick(View v) {
		if (classes != null) {
			classes.startActivity(new Intent(classes, YqtsSearchActivity.class));
			return;
		}
		String keyword = ((EditText) search.findViewById(R.id.search_edit)).getText().toString().trim();
		// The keyword was trimmed, so blank input, including spaces only, asks for a keyword and
		// sends nothing.
		if (keyword.length() == 0) {
			Toast.makeText(search, R.string.search_cofirm, Toast.LENGTH_SHORT).show();
			return;
		}
		// Each search builds a new request and adapter, so paging starts again from page 1 for the
		// new keyword.
		ListRequest request = new ListRequest("api/v1/book/search.json", "book");
		request.addParam("keyword", keyword);
		search.resultList.setAdapter(new RequestAdapter(request));
		search.resultList.setOnItemClickListener(new SearchResultClickListener(search));
	}
}
