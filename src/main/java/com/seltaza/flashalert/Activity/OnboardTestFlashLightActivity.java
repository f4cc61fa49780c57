/*
 * First onboarding step: runs a flash test and asks whether the light blinked. Tapping test starts
 * FlashController on its own thread together with FlashTestTimer, which counts ticks on the button
 * and then reveals yes and no. Yes saves Constants.testKey and moves on to
 * OnboardOtherPermissionsActivity; no either offers another attempt or, after repeated tries,
 * shows a message and closes.
 */
package com.seltaza.flashalert.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltaza.flashalert.Constants;
import com.seltaza.flashalert.R;
import com.seltaza.flashalert.core.FlashController;

public class OnboardTestFlashLightActivity extends AppCompatActivity {

    TextView contentText;
    Button testButton;
    Button yesButton;
    Button noButton;

    /**
     * Counts tests started; the no handler uses it to decide whether to offer another attempt.
     */
    int tapCount = 0;
    // Ticks counted by the test timer
    int blinkCount = 0;

    public void showIntro(){
        contentText.setText(R.string.lets_test_flashlight);
        testButton.setEnabled(true);
        testButton.setVisibility(View.VISIBLE);
        testButton.setText(R.string.test_flashlight);
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
    }
    // Run Flash and update screen
    public void runFlashTest(){
        // The timer below is sized separately, 5 ticks of 1400 ms, and nothing in code ties it to
        // these configure arguments.
        FlashController flashController = FlashController.configure(this,1000,700,5,false);
        new Thread(flashController).start();
        // Disabling the button stops a second test starting while this one runs; showIntro enables
        // it again.
        testButton.setEnabled(false);
        blinkCount = 0;
        // Runs 7000 ms in total (1400 × 5) with a tick every 1400 ms.
        new FlashTestTimer(this,1400L*5,1400L).start();

    }

    public void onBoardClick(View v){
        switch (v.getId()){
            case R.id.onboardTestYesButton:
                // Saving testKey makes SplashActivity skip this step on later launches.
                getSharedPreferences(Constants.prefsName,MODE_PRIVATE).edit().putBoolean(Constants.testKey,true).apply();
                contentText.setText(R.string.move_forward);
                // Start activity to give other permissions and finish this
                startActivity(new Intent(this,OnboardOtherPermissionsActivity.class));
                finish();
                break;
            case R.id.onboardTestNoButton:
                // If tested fewer than two times, show the test again
                if(tapCount < 2) {
                    showIntro();
                    contentText.setText(R.string.try_one_more);
                    break;
                }
                // Otherwise suggest trying other apps and close
                yesButton.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
                testButton.setVisibility(View.GONE);
                contentText.setText(R.string.try_other_apps);
                // Closes two seconds later through FinishActivityRunnable so the message can be
                // read; testKey is not saved, so SplashActivity starts the test again on the next
                // launch.
                new Handler().postDelayed(new FinishActivityRunnable(this),2000);
                break;
            case R.id.onboardTestButton:
                // Increment taps
                tapCount++;
                // Run Flash Test Again
                runFlashTest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard_test_flash_light);

        // Configure Views
        contentText = findViewById(R.id.onBoardTestContent);
        testButton = findViewById(R.id.onboardTestButton);
        yesButton = findViewById(R.id.onboardTestYesButton);
        noButton = findViewById(R.id.onboardTestNoButton);

        // Show opening screen
        showIntro();
    }

}
