/*
 * A RelativeLayout that fills itself with a list view supplied by a subclass and pages data into
 * it through a RefreshAdapter. setAdapter attaches the adapter, shows a centred progress footer
 * and starts the first load. loadMore keeps at most one LoadMoreTask alive while the adapter
 * reports more data. finishLoad must be called when a load ends: after the first successful page
 * the footer moves to the bottom, a failed first page shows a tappable error view, and a later
 * failure only shows a toast. Scroll events go to a ScrollListener that holds this view.
 */
package unc.android.umusic.media;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import unc.android.umusic.R;

/**
 * 带有滚动无限加载列表，使用时需使用方法setAdapter
 */
public abstract class MoreRefreshBaseView extends RelativeLayout {
	private Context context;
	protected AbsListView listView;
	RefreshAdapter adapter;
	private LinearLayout footerView;
	private LoadMoreTask loadTask;
	/**
	 * True from setAdapter until the first successful finishLoad; it tells finishLoad whether it
	 * is handling the first page (centred footer, error view) or a later page (toast only).
	 */
	private boolean hasAdapter;
	
	LinearLayout errorView;

	public MoreRefreshBaseView(Context context) {
		super(context);
		init(context, null);
	}

	public MoreRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MoreRefreshBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	/**
	 * Called from init while the superclass constructor is still running, so subclass fields are
	 * not yet initialised; the returned view becomes the only list this layout pages into.
	 */
	protected abstract AbsListView createListView(Context context,
			AttributeSet attrs);

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		AbsListView listView = createListView(context, attrs);
		this.listView = listView;
		// -1 is MATCH_PARENT for both width and height, so the list fills the wrapper.
		addView(listView, new RelativeLayout.LayoutParams(-1, -1));
		listView.setOnScrollListener(new ScrollListener(this));

	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	public final void setAdapter(RefreshAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		hasAdapter = true;

		// Dropping any previous footer and error view lets setAdapter be called again without
		// stacking overlays.
		removeView(footerView);
		removeView(errorView);
		// Inflated without a parent, so the LayoutParams built below decide its placement.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.more_refresh_footer, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
				-1);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(footerView, params);
		// Kept hidden until loadMore actually starts a task.
		footerView.setVisibility(View.INVISIBLE);

		loadMore();
	}

	final void loadMore() {
		// A new task starts only if the adapter has more data and no task exists or the last one
		// has FINISHED, so a pending or running load blocks a second one; a fresh LoadMoreTask is
		// needed each time because an AsyncTask executes only once.
		if (adapter.hasMore() && (loadTask==null || loadTask.getStatus() ==AsyncTask.Status.FINISHED)) {
			loadTask = new LoadMoreTask(this);
			loadTask.execute();
			footerView.setVisibility(View.VISIBLE);
		}
	}

	public final void finishLoad(boolean success) {
		// The footer is hidden on every outcome before the case is chosen.
		footerView.setVisibility(View.INVISIBLE);
		if (hasAdapter) {
			if (success) {
				hasAdapter = false;
				// after the first page the footer moves to the bottom of the list
				removeView(footerView);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
						-2);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				addView(footerView, params);
				footerView.setVisibility(View.INVISIBLE);
			} else {
				// Each first-page failure inflates a new error view covering the list, with a
				// RetryClickListener bound to this view.
				errorView = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.more_refresh_error, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
						-1);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				addView(errorView, params);
				errorView.setOnClickListener(new RetryClickListener(this));
			}
		} else {
			// A failed later page keeps the rows already shown and only reports the error.
			if(!success) {
				Toast.makeText(context, R.string.more_refresh_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
}
