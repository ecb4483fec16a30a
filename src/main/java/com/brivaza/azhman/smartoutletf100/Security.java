/*
 * Lets the user turn a password on or off and set it with a security question and answer, storing
 * them through DataBaseHelper. initUI reads once whether a password is already stored. It uses
 * that one value for the starting switch state, for the switch listener, and to choose between the
 * new-password and replace-password paths of Done. On Done the typed text is copied into static
 * fields and compared, and it is written only after a confirmation dialog; the spinner listener
 * supplies the question number saved with it.
 */
package com.brivaza.azhman.smartoutletf100;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.suke.widget.SwitchButton;

import net.cachapa.expandablelayout.ExpandableLayout;

public class Security extends AppCompatActivity {
    SwitchButton mySwitch;
    EditText pass1, pass2, answer;
    Button Done;
    ExpandableLayout expandableLayout;
    Spinner spinner;
    DataBaseHelper dataBaseHelper;
    TextView switchLabel;
    /**
     * Holds the number string "1" to "6" of the chosen question and is set only by the spinner
     * listener; the number is saved instead of the question text. Being static, it keeps its value
     * across instances of this activity and stays null until a selection is reported.
     */
    private static String finalquestion;
    /**
     * These are static, so every instance of the activity shares them and they outlive it;
     * Password, Password2 and Answer are overwritten on each Done click.
     */
    public static String question, Answer, Password, Password2, one = "1", two = "2", three = "3", four = "4", five = "5", six = "6";
    private final String question1 = "نام دبیرستانی که در آن درس خوانده اید چیست؟";
    private final String question2 = "غذای مورد علاقه تان چیست؟";
    private final String question3 = "شهر محل تولد شما کجاست؟";
    private final String question4 = "تیم فوتبال مورد علاقه تان چیست؟";
    private final String question5 = "رنگ مورد علاقه تان چیست؟";
    private final String question6 = "نام میوه مورد علاقه تان چیست ؟";

    /**
     * The spinner shows these in this order, so index 0 is question1 and maps to one.
     */
    String[] array = {question1, question2, question3, question4, question5, question6};
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        initUI();
    }
    private void initUI(){
        dataBaseHelper = new DataBaseHelper(this);
        // A nonzero result is treated as a stored password. The value is read once and captured by
        // the listeners below, so it does not change after a delete or insert made during this
        // visit.
        int empty = dataBaseHelper.DetectEmpty();

        mySwitch = findViewById(R.id.switch_button);
        pass1 = findViewById(R.id.pass1);
        pass2 = findViewById(R.id.pass2);
        answer = findViewById(R.id.answer);
        spinner = findViewById(R.id.spinner);
        Done = findViewById(R.id.setpassword);
        back = findViewById(R.id.imageViewback);
        Done = findViewById(R.id.setpassword);
        expandableLayout = findViewById(R.id.expanded_panel);
        switchLabel = findViewById(R.id.textViewer466474);

        // Each edit of any of the three fields reruns checkFieldsForEmptyValues, keeping Done's
        // enabled state in step with the text.
        pass1.addTextChangedListener(mTextWatcher);
        pass2.addTextChangedListener(mTextWatcher);
        answer.addTextChangedListener(mTextWatcher);

        // Runs once before any typing, so Done starts disabled while the fields are empty.
        checkFieldsForEmptyValues();
        // a stored password turns the switch on
        if (empty != 0) {
            mySwitch.setChecked(true);
            switchLabel.setText("غیر فعال سازی کلمه امنیتی");
        }
        else {
            mySwitch.setChecked(false);
            pass1.setEnabled(false);
            pass2.setEnabled(false);
            answer.setEnabled(false);
            spinner.setEnabled(false);
            expandableLayout.collapse();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected text is matched against the six question strings to get its number;
                // choosing the third entry, for example, yields "3". If no string matches,
                // finalquestion keeps its previous value.
                question = parent.getItemAtPosition(position).toString();

                    if (question.equals(question1))
                        finalquestion = one;
                    else if (question.equals(question2))
                        finalquestion = two;
                    else if (question.equals(question3))
                        finalquestion = three;
                    else if (question.equals(question4))
                        finalquestion = four;
                    else if (question.equals(question5))
                        finalquestion = five;
                    else if (question.equals(question6))
                        finalquestion = six;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        back.setOnClickListener(view -> finish());

        mySwitch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                pass1.setEnabled(true);
                pass2.setEnabled(true);
                answer.setEnabled(true);
                spinner.setEnabled(true);
                expandableLayout.expand();
            } else {
                // The delete dialog does not block, so the fields below are disabled and cleared
                // at once, whatever the user later answers.
                if (empty!=0)
                    AskForSureToDelete();
                pass1.setEnabled(false);
                pass2.setEnabled(false);
                answer.setEnabled(false);
                spinner.setEnabled(false);
                // Clearing the text fires mTextWatcher, which disables Done; the background is
                // then switched to the off drawable.
                pass1.setText("");
                pass2.setText("");
                answer.setText("");
                expandableLayout.collapse();
                Done.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_off));
                // a stored password is only deleted once the dialog is confirmed
                if (empty == 0)
                    dataBaseHelper.deletePassword();
            }
        });
        Done.setOnClickListener(view -> {
            Password = pass1.getText().toString();
            Password2 = pass2.getText().toString();
            Answer = answer.getText().toString();

            // With a stored password, the replace path deletes the old row before inserting;
            // otherwise a row is inserted alone.
            if (empty != 0) {
                checkforInformationEdit();
            } else {

                checkforInformation();
            }
        });
    }

    /**
     * Back closes the screen without saving, the same as the back arrow.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
    /**
     * Returns true only when both strings are non-null and equal by String.equals, which is
     * case-sensitive: "abc" and "abc" match, "abc" and "Abc" do not.
     */
    public final boolean checkPassWordAndConfirmPassword(String password, String confirmPassword) {
        boolean pstatus = false;
        if (confirmPassword != null && password != null) {
            if (password.equals(confirmPassword)) {
                pstatus = true;
            }
        }
        return pstatus;
    }
    /**
     * On a mismatch, both password fields are cleared and an error dialog is shown; clearing them
     * disables Done through the watcher. On a match, the replace confirmation opens.
     */
    public void checkforInformationEdit() {
        try {
            checkPassWordAndConfirmPassword(Password, Password2);
            if (!checkPassWordAndConfirmPassword(Password, Password2)) {
                Done.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_theme));
                pass1.setText("");
                pass2.setText("");
                ErrorPassNotTheSame();
            }
                else {AskForSureToEdit2();}
        } catch (Exception e) {}
    }
    /**
     * Makes the same check as checkforInformationEdit, but a match leads to AskForSureToEdit,
     * which inserts without deleting first.
     */
    public void checkforInformation(){
        try {
            checkPassWordAndConfirmPassword(Password, Password2);
            if (!checkPassWordAndConfirmPassword(Password, Password2)) {
                Done.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_theme));
                pass1.setText("");
                pass2.setText("");
                ErrorPassNotTheSame();
            }
            else {AskForSureToEdit();}
        } catch (Exception e) {}
    }
    /**
     * Created as a field initializer, so it exists before onCreate calls initUI and registers it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValues();
        }
    };
    /**
     * Done is enabled only when all three fields hold text; an empty field disables it without
     * changing its background.
     */
    void checkFieldsForEmptyValues(){
        String s1 = pass1.getText().toString();
        String s2 = pass2.getText().toString();
        String s3 = answer.getText().toString();

        if(s1.equals("")|| s2.equals("") || s3.equals("")){
            Done.setEnabled(false);
        }
        else{
            Done.setEnabled(true);
            Done.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_theme));
        }
    }

    public void ErrorPassNotTheSame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("خطا");
        builder.setMessage(R.string.errorPassnotTheSame);
        builder.setIcon(R.drawable.ic_close_black_24dp);
        builder.setPositiveButton("اصلاح کلمه ی امنیتی", (dialog, which) -> {dialog.cancel();});
        builder.show();
    }
    /**
     * Nothing is written until the user confirms. Confirming stores the password, answer and
     * question number under the key "pass" and closes the screen; declining leaves the fields as
     * typed.
     */
    public void AskForSureToEdit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("پیام");
        builder.setMessage(R.string.askForEdit);
        builder.setPositiveButton("بله", (dialog, which) -> {
            dataBaseHelper.insertPassword("pass", Password, Answer, finalquestion);
            finish();
        });
        builder.setNegativeButton("خیر", (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();
    }
    /**
     * Calls deletePassword before insertPassword and then closes the screen, so the earlier stored
     * values are removed first.
     */
    public void AskForSureToEdit2(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("پیام");
        builder.setMessage(R.string.askForEdit);
        builder.setPositiveButton("بله", (dialog, which) -> {
            dataBaseHelper.deletePassword();
            dataBaseHelper.insertPassword("pass", Password, Answer, finalquestion);
            finish();
        });
        builder.setNegativeButton("خیر", (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();
    }
    public void AskForSureToDelete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("پیام");
        builder.setMessage(R.string.askForDeletePass);
        builder.setPositiveButton("بله", (dialog, which) -> {
            dataBaseHelper.deletePassword();
            finish();
        });
        builder.setNegativeButton("خیر", (dialog, which) -> {
            // Rechecking the switch fires its listener with isChecked true, which re-enables the
            // fields and expands the panel; the text cleared earlier stays empty.
            mySwitch.setChecked(true);
            dialog.cancel();

        });
        builder.show();
    }
}
