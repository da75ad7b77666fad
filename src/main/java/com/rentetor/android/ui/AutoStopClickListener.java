/*
 * Saves the auto-stop check box state to shared preferences on each click, under the AUTO_STOP key
 * that PromptDialog reads when it builds its exit dialog.
 */
package com.rentetor.android.ui;

import android.content.SharedPreferences;
import android.view.View;

final class AutoStopClickListener implements View.OnClickListener {
	
    private final SharedPreferences preferences;
    final PromptDialog dialog;

    AutoStopClickListener(PromptDialog dialog, SharedPreferences preferences)
    {
        this.dialog = dialog;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view)
    {
        // The box has already toggled by the time onClick runs, so the stored value matches what
        // is on screen.
        boolean checked =  this.dialog.autoStopBox.isChecked();
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("AUTO_STOP", checked);
        edit.commit();
        
    }
}
