/*
 * Receives the DND start time picked in the dialog that MainClickListener opens, stores it in
 * MainActivity's settings and shows it as HH:MM.
 */
package com.seltaza.flashalert.Activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

class DndStartTimeListener implements TimePickerDialog.OnTimeSetListener {
    final MainClickListener parent;
    DndStartTimeListener(MainClickListener parent) {
        this.parent = parent;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Same packing as the end time: 7:05 becomes 705, and the label shows "07:05" through the
        // %02d formats.
        parent.mainActivity.settings.setDndStart((hour * 100) + minute);
        parent.mainActivity.dndStartView.setText(String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute));
    }
}
