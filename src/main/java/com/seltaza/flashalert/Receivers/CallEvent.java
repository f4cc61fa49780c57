package com.seltaza.flashalert.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.seltaza.flashalert.core.FlashController;
import com.seltaza.flashalert.core.Settings;

import java.util.Calendar;

public class CallEvent extends BroadcastReceiver {

    /*
    * check when a call is ringing and make call flash alert works
    * */

    private FlashController flasher;
    private Settings settings;

    private AudioManager audioManager;
    private boolean ringerFlashAllowed;
    private int batteryLevel;
    private static CallStateListener callStateListener;

    /**
     * Times are HHMM integers (see getCurrentTime). With start < stop the window is start..stop
     * inclusive. With start > stop it wraps past midnight: 2200 to 0700 holds 2330 and 0600 but
     * not 1200. Equal start and stop match only that one minute.
     */
    private boolean isInTimeWindow(){

        int startTime = settings.getDndStart();
        int stopTime = settings.getDndStop();
        int currentTime = getCurrentTime();
        boolean inWindow = true;

        if(startTime < stopTime) {
            if (currentTime > stopTime || currentTime < startTime) {
                inWindow = false;
            }
        }else if(startTime > stopTime){
            if(currentTime < startTime && currentTime > stopTime){
                inWindow = false;
            }
        }else{
            if(currentTime == startTime){
                inWindow = true;
            }else{
                inWindow = false;
            }
        }

        return inWindow;
    }

    /**
     * 9:05 gives 905 and 23:45 gives 2345, the same HHMM form as the DnD start and stop settings.
     */
    public int getCurrentTime(){
        Calendar rightNow = Calendar.getInstance();
        return rightNow.get(Calendar.HOUR_OF_DAY)*100 + rightNow.get(Calendar.MINUTE);
    }

    public int getBatteryLevel(Context context){
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Percent of scale, e.g. level 150 of scale 200 gives 75. If either extra is missing, 50
        // is assumed.
        if(batteryLevel != -1 && batteryScale != -1) {
            return (int) (((float) batteryLevel / batteryScale) * 100);
        }else{
            return 50;
        }
    }

    /**
     * The gates that a call flash and a notification flash share: flash alert on, the current
     * ringer mode's switch on, the battery above the threshold, and the time outside an enabled
     * DnD window. Sets settings, audioManager, batteryLevel and ringerFlashAllowed on the way.
     */
    public boolean isFlashAllowed(Context context){
        settings = Settings.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        batteryLevel = getBatteryLevel(context);
        switch (audioManager.getRingerMode()){
            case AudioManager.RINGER_MODE_NORMAL:
                ringerFlashAllowed = settings.isNormalEnabled();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                ringerFlashAllowed = settings.isSilentEnabled();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerFlashAllowed = settings.isVibrateEnabled();
                break;
            default:
                ringerFlashAllowed = false;
        }

        // Battery must be strictly above the threshold, so 20 % with a threshold of 20
        // does not flash. Flash only when DnD is off or the current time is outside its window.
        return settings.isFlashAlertEnabled() && batteryLevel > settings.getBatteryThreshold() && ringerFlashAllowed
                && ((settings.isDndEnabled() && !isInTimeWindow()) || !settings.isDndEnabled());
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();

        if(action.equals("android.intent.action.PHONE_STATE")){
            TelephonyManager tManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registered once, as every call-state change would otherwise add another listener.
            if (callStateListener == null) {
                callStateListener = new CallStateListener(context);
                tManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }else if(action.equals("android.media.VOLUME_CHANGED_ACTION")){
            // A volume change stops the shared flasher unless force flash is set.
            flasher = FlashController.getInstance();
            if(!flasher.isForceFlash()){
                flasher.stop();
            }
        }

    }


    private class CallStateListener extends PhoneStateListener{

        private Context context;
        private CallStateListener(Context context){
            this.context = context;
        }

        /**
         * A ringing call asks isFlashAllowed, which reads the settings, ringer mode and battery
         * at that moment.
         */
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // An answered or ended call stops any running flash.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_IDLE:
                    //go flashing off
                    if(flasher != null && flasher.isRunning()){
                        flasher.stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //go flashing
                    if(isFlashAllowed(context) && settings.isCallEnabled()){
                        flasher = FlashController.configure(context, settings.getCallOnDuration(),
                                settings.getCallOffDuration(), 0, ringerFlashAllowed);
                        new Thread(flasher).start();
                    }
                    break;
                default:
                    if( flasher != null && flasher.isRunning())
                        flasher.stop();

                    break;
            }
        }
    }
}
