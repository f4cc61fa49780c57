/*
 * Builds the call-flash dialog over MainActivity, with seek bars for on and off durations and OK,
 * cancel and test buttons. The package-private fields are shared with the button, seek, cancel and
 * dismiss listeners. The flasher field stays null until the test button starts a preview. Seek bar
 * steps map to durations as (progress + 1) * 50 ms.
 */
package com.seltaza.flashalert.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltaza.flashalert.Activity.MainActivity;
import com.seltaza.flashalert.R;
import com.seltaza.flashalert.core.FlashController;

public class CallSettingDialog extends Dialog {

    MainActivity activity;
    /**
     * Non-null only while a test started by the test button may be flashing.
     */
    FlashController flasher;
    SeekBar onLengthSeekBar;
    SeekBar offLengthSeekBar;
    TextView onLengthView;
    TextView offLengthView;
    TextView testButton;

    public CallSettingDialog(MainActivity mainActivity) {
        super(mainActivity);

        CallSettingButtonListener buttonListener = new CallSettingButtonListener(this, mainActivity);
        CallSettingSeekListener seekListener = new CallSettingSeekListener(this);

        this.activity = mainActivity;

        //set dialog view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCanceledOnTouchOutside(true) on the next line makes the dialog cancelable again, so
        // back and outside touches still close it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_call_setting);
        //set dialog window transparent
        try {
            // Any exception here is ignored, leaving the window's default background.
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }


        offLengthView = findViewById(R.id.call_setting_offlength_count);
        onLengthView = findViewById(R.id.call_setting_onlength_count);

        TextView okButton, cancelButton;

        okButton = findViewById(R.id.call_setting_bt_ok);
        cancelButton = findViewById(R.id.call_setting_bt_cancel);
        testButton = findViewById(R.id.call_setting_bt_test);

        onLengthSeekBar = findViewById(R.id.call_setting_onlength_seekbar);
        offLengthSeekBar = findViewById(R.id.call_setting_offlength_seekbar);

        onLengthSeekBar.setOnSeekBarChangeListener(seekListener);
        offLengthSeekBar.setOnSeekBarChangeListener(seekListener);

        okButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
        testButton.setOnClickListener(buttonListener);

        // Reverses (progress + 1) * 50, so a saved 300 ms places the seek bar at step 5.
        this.onLengthSeekBar.setProgress((mainActivity.getSettings().getCallOnDuration()/50)-1);
        this.offLengthSeekBar.setProgress((mainActivity.getSettings().getCallOffDuration()/50)-1);

        // The labels show the saved values as they are, after any label update the listener made
        // from the setProgress calls above.
        this.onLengthView.setText(mainActivity.getSettings().getCallOnDuration()+" ms");
        this.offLengthView.setText(mainActivity.getSettings().getCallOffDuration()+" ms");

        // Cancel and dismiss both stop a running test, so closing the dialog any way ends the
        // preview.
        setOnCancelListener(new CallSettingCancelListener(this));
        setOnDismissListener(new CallSettingDismissListener(this));


    }

}
