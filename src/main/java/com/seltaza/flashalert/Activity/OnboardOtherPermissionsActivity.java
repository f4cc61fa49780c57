/*
 * Second onboarding step, asking for READ_PHONE_STATE. Whether the permission is granted now, was
 * granted already, or the user skips, Constants.permissionOnboardKey is saved as true and
 * MainActivity opens, which makes SplashActivity pass over this step later. A denial only shows a
 * toast and leaves the screen open for another try or a skip.
 */
package com.seltaza.flashalert.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaza.flashalert.Constants;
import com.seltaza.flashalert.R;

public class OnboardOtherPermissionsActivity extends AppCompatActivity {


    TextView contentText;
    Button permissionButton;
    /**
     * Mirrors whether READ_PHONE_STATE is held; set in onCreate and updated by the permission
     * result.
     */
    boolean permissionGranted = false;

    /**
     * Takes the clicked View; request code 101 must match the check in onRequestPermissionsResult.
     */
    public void callPermission(View v){
        // If callPermission is not granted then request permission
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},101);
        else
            Toast.makeText(this,"Permission already given",Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard_other_permissions);

        // Checked before anything else so an already granted permission skips this step entirely.
        permissionGranted = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED;
        contentText = findViewById(R.id.onBoardPermContent);
        permissionButton = findViewById(R.id.onboardPermButton);
        if(permissionGranted){
            // Show that user has already given the callPermission
            contentText.setText(R.string.call_perm_granted);
            permissionButton.setVisibility(View.INVISIBLE);
        }

        // When already granted the screen never stays: the flag is saved, MainActivity opens at
        // once, and finish() takes this step off the back stack.
        if(permissionGranted){
            // If it is already granted then open Main Activity
            SharedPreferences sharedPreferences = getSharedPreferences(Constants.prefsName,MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(Constants.permissionOnboardKey,true).apply();
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for any other request code are ignored.
        if(requestCode == 101){
            // An empty grantResults is treated as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"Call permission granted",Toast.LENGTH_SHORT).show();

                // Update permission status
                permissionGranted = true;
                // Update message
                contentText.setText(R.string.call_perm_granted);
                // And remove permission button
                permissionButton.setVisibility(View.INVISIBLE);

                // Set onboard pref to true
                SharedPreferences sharedPreferences = getSharedPreferences(Constants.prefsName,MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(Constants.permissionOnboardKey,true).apply();
                // Open Main Activity
                startActivity(new Intent(this,MainActivity.class));
                finish();

            }else{
                // Permission denied give a toast
                permissionGranted = false;
                Toast.makeText(this,"Call permission denied",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Skipping still sets the onboarding flag, so launch won't stop here again; MainActivity can
     * request phone permission later from the call switch.
     */
    public void skipPerm(View v){
        // Skip the permission and set onboard pref to true
        getSharedPreferences(Constants.prefsName,MODE_PRIVATE).edit().putBoolean(Constants.permissionOnboardKey,true).apply();
        Toast.makeText(this,"You can give permission later",Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }


}
