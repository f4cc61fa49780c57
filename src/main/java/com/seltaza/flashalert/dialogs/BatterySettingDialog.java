/*
 * Builds the battery threshold dialog over MainActivity, wiring its seek bar and OK and cancel
 * buttons to listeners that read the package-private fields below. The seek bar works in steps of
 * five percent, so a stored threshold is divided by five to place it and multiplied by five when
 * saved.
 */
package com.seltaza.flashalert.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltaza.flashalert.Activity.MainActivity;
import com.seltaza.flashalert.R;

/*
* this dialog lets the user set the battery threshold
* for flash alerts in steps of 5 %
* */
public class BatterySettingDialog extends Dialog {

    MainActivity activity;
    SeekBar lengthBar;
    TextView countView;

    @SuppressLint("SetTextI18n")
    public BatterySettingDialog(MainActivity mainActivity) {
        super(mainActivity);

        //listeners
        BatteryButtonListener buttonListener = new BatteryButtonListener(this);
        BatterySeekListener seekListener = new BatterySeekListener(this);

        this.activity = mainActivity;

        //set dialog view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCanceledOnTouchOutside(true) on the next line makes the dialog cancelable again, so
        // back and outside touches still close it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_battery_setting);
        //set dialog window transparent
        try {
            // Any exception here is ignored, leaving the window's default background.
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }

        TextView okButton, cancelButton;

        okButton = findViewById(R.id.battery_setting_bt_ok);
        cancelButton = findViewById(R.id.battery_setting_bt_cancel);

        countView = findViewById(R.id.battery_setting_onlength_count);

        lengthBar = findViewById(R.id.battery_setting_onlength_seekbar);

        // The listener is attached before setProgress below, so that call can already update the
        // label.
        lengthBar.setOnSeekBarChangeListener(seekListener);

        okButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);

        // Integer division places a threshold of 23 at step 4, yet the next line shows "23 %" and
        // overwrites any label the listener wrote.
        this.lengthBar.setProgress((mainActivity.getSettings().getBatteryThreshold()/5));
        countView.setText(mainActivity.getSettings().getBatteryThreshold() + " %");

    }
}
