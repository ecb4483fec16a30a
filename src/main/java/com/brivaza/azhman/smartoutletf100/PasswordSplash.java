/*
 * Entry gate: when a security password is stored it asks for it before going on, and with none
 * stored it goes on at once. Going on opens the main screen if the terms were accepted earlier,
 * otherwise the terms screen, and closes this one.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PasswordSplash extends AppCompatActivity {

    EditText password;
    Button enter;
    TextView textViewerror;
    DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBaseHelper = new DataBaseHelper(this);

        // no security password stored: nothing to ask
        if (dataBaseHelper.DetectEmpty() == 0) {
            goOn();
            return;
        }
        setContentView(R.layout.activity_password_splash);
        password = findViewById(R.id.password);
        enter = findViewById(R.id.buttonEnter);
        textViewerror = findViewById(R.id.textViewerror);

        enter.setOnClickListener(v -> {
            // Exact, case-sensitive match with the stored password; getPassword is reached only
            // after the count above was nonzero.
            if (password.getText().toString().equals(dataBaseHelper.getPassword())) {
                goOn();
            } else {
                // A wrong entry clears the field and shows the error; attempts are not limited.
                password.setText("");
                textViewerror.setText("کلمه امنیتی اشتباه است");
            }
        });
    }

    // the terms are shown until they are accepted, then the main screen
    private void goOn() {
        SharedPreferences sharedpreferences = getSharedPreferences(CheckPermission.MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as "", which fails the check, so the first launch goes to
        // CheckPermission.
        if ("OK".equals(sharedpreferences.getString(CheckPermission.CHECKPERMISSION, ""))) {
            startActivity(new Intent(this, MainActivityNew.class));
        } else {
            startActivity(new Intent(this, CheckPermission.class));
        }
        // Finished so Back from the next screen does not return to the password.
        finish();
    }
}
