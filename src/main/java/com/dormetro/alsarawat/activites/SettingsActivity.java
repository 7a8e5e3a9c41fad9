/*
 * Shows one button, built in code with no layout file, as the whole content view. Tapping it
 * starts LoginActivity.
 */
package com.dormetro.alsarawat.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setText("دخول البوابة");
        // Inside the lambda, this is the activity, which serves as the intent's context.
        login.setOnClickListener(view -> startActivity(new Intent(this, LoginActivity.class)));
        setContentView(login);
    }
}
