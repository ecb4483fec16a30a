/*
 * Shows an acceptance screen: the exit image ends the whole process with System.exit, while the
 * accept button stores OK under the permission key and OFF under the night-mode key in the private
 * MyPrefs file, then opens MainActivityNew and finishes itself so back does not return here.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class CheckPermission extends AppCompatActivity {

    SharedPreferences sharedpreferences;

    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String CHECKPERMISSION = "checkPermissionKey";
    public static final String nighmode="nightmode";

    Button btn;
    ImageView exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_permission);

        btn=findViewById(R.id.buttonAccept);
        exit=findViewById(R.id.buttonExit);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        exit.setOnClickListener(v -> System.exit(0));


        btn.setOnClickListener(v -> {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(CHECKPERMISSION, "OK");
            // The same editor holds both edits; the second apply commits the night-mode value too,
            // so accepting always resets it to OFF.
            editor.apply();
            editor.putString(nighmode,"OFF");
            editor.apply();

            Intent intent=new Intent(CheckPermission.this,MainActivityNew.class);
            startActivity(intent);
            finish();

        });




    }
}
