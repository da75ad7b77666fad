/*
 * Callback for a delete tap; it receives the cursor moved to the tapped row.
 */
package unc.android.umusic.media.ximalaya;

import android.database.Cursor;

interface OnDeleteListener {

	void onDelete(Cursor cursor);
}
