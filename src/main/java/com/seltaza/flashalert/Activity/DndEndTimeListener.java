/*
 * Receives the DND end time picked in the dialog that MainClickListener opens, stores it in
 * MainActivity's settings and shows it as HH:MM.
 */
package com.seltaza.flashalert.Activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

class DndEndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final MainClickListener parent;
    DndEndTimeListener(MainClickListener parent) {
        this.parent = parent;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Packs the time as hour*100+minute, so 22:30 is stored as 2230; MainClickListener splits
        // it back with /100 and %100.
        parent.mainActivity.settings.setDndStop((hour * 100) + minute);
        parent.mainActivity.dndStopView.setText(String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute));
    }
}
