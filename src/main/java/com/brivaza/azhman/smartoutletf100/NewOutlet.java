/*
 * Form that stores an outlet from a name and the device's SMS number. A text watcher on both
 * fields keeps the save button enabled only while both are non-empty; on save, a name already in
 * the devices table shows an error, otherwise one row with fixed starting values is inserted and
 * the screen closes.
 */
package com.brivaza.azhman.smartoutletf100;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/*
    adds an outlet whose admin has already added this phone as a user: stored with type "2", no SMS
 */

public class NewOutlet extends AppCompatActivity {
    DataBaseHelper dataBaseHelper;
    ImageView back;
    Button setOutlet;
    EditText name, devicephonenumber;
    TextView textViewerror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_outlet);

        dataBaseHelper = new DataBaseHelper(this);

        name = findViewById(R.id.outletname);
        devicephonenumber = findViewById(R.id.outletnumber);
        back = findViewById(R.id.imageViewback);
        setOutlet = findViewById(R.id.setoutletbutton);
        textViewerror = findViewById(R.id.textViewerror);

        name.addTextChangedListener(mTextWatcher);
        devicephonenumber.addTextChangedListener(mTextWatcher);
        // Runs once before any typing so the button starts disabled on the empty fields.
        checkFieldsForEmptyValues();

        back.setOnClickListener(v -> finish());

        setOutlet.setOnClickListener(v -> {
            String nameString = name.getText().toString();
            // Device rows are found by name, so a second row with the same name would be updated
            // and deleted together with the first.
            if (dataBaseHelper.DetectduplicateAdminName(nameString) != 0) {
                textViewerror.setText(R.string.NameDuplicated);
            } else {
                // Thirty values in DEVICE_COLUMNS order: an empty admin phone, all six statuses
                // ON, before-timer statuses 0, vol1 180 and vol2 250, type 2, all timers OFF, then
                // useradmin *, time, timevol 60, temp1 0, temp2 40 and lcd LCDON.
                dataBaseHelper.insertDeviceInMainTable(nameString, "", devicephonenumber.getText().toString(), "ON", "ON", "ON", "ON", "ON", "ON", "0", "0", "0", "0", "0", "0", "180", "250", "2", "OFF", "OFF", "OFF", "OFF", "OFF", "OFF", "*", "time", "60", "0", "40", "LCDON");
                finish();
            }
        });
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValues();
        }
    };

    void checkFieldsForEmptyValues() {
        // A field holding only spaces counts as filled.
        setOutlet.setEnabled(!name.getText().toString().equals("") && !devicephonenumber.getText().toString().equals(""));
    }
}
