/*
 * Creates a new note or edits a stored one, chosen by the "isEdit" and "id" intent extras. In edit
 * mode it reads the note's row, fills the title and content fields and relabels the done button as
 * update. The done button validates that both fields are filled, then adds or updates the note
 * through DBManager; on success it returns to NotesActivity and closes, and on failure it shows a
 * toast and stays. The calculator button opens a calculator dialog over the screen.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.utils.Utils;

/*
* In this activity, user can create new note.
* If user had saved the notes, then 
* user can view/update the notes.
*
*/

public class CreateNewNoteActivity extends AppCompatActivity {
    private RippleView backIv, calculationIv;
    private TextView editDone, titleTv;
    private EditText titleEditText, contentEditText;
    /**
     * Comes from the "id" extra and defaults to 0 when it is missing; only edit mode reads or
     * writes by it.
     */
    private int id = 0;
    /**
     * Filled from the fields only when the done button saves.
     */
    private String mNoteTitle, mNoteContent;
    private boolean isEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_note);
        editDone = findViewById(R.id.editDone);
        editDone.setVisibility(View.VISIBLE);
        backIv = findViewById(R.id.backIv);
        calculationIv = findViewById(R.id.calculationIv);
        titleTv = findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.create_note));
        titleEditText = findViewById(R.id.TitleEditText);
        contentEditText = findViewById(R.id.ContentEditText);

        Intent intent = getIntent();
        // The same id is used both to load the note and later to update it.
        id = intent.getIntExtra("id", 0);
        isEdit = intent.getBooleanExtra("isEdit", false);

        if (isEdit) {
            DBManager dbManager = new DBManager(this);
            dbManager.openDataBase();
            Cursor cursor = dbManager.retrieveSingleNote(id);
            // Only the first row for this id is read: column 1 fills the title and column 3 the
            // content.
            cursor.moveToFirst();
            titleEditText.setText(cursor.getString(1));
            contentEditText.setText(cursor.getString(3));
            editDone.setText(getResources().getString(R.string.update));
            cursor.close();
            dbManager.closeDataBase();
        }

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NotesActivity.class));
                // Back always opens NotesActivity and closes this screen, discarding unsaved
                // edits.
                finish();
            }
        });

        calculationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.calculatorDialog(CreateNewNoteActivity.this).show();
            }
        });

        editDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    // The database is opened only after validation passes, so an invalid form
                    // never touches it.
                    DBManager dbManager = new DBManager(CreateNewNoteActivity.this);
                    dbManager.openDataBase();
                    mNoteTitle = titleEditText.getText().toString();
                    mNoteContent = contentEditText.getText().toString();
                    // The flag read in onCreate chooses between insert and update for the whole
                    // life of the screen.
                    if (!isEdit) {
                        boolean isCreated = dbManager.addNote(mNoteTitle, mNoteContent);
                        if (isCreated) {
                            Toast.makeText(CreateNewNoteActivity.this, "Note Added Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), NotesActivity.class));
                            // Finishing here stops the note list screen from leading back to a
                            // filled form.
                            finish();
                        } else {
                            Toast.makeText(CreateNewNoteActivity.this, "Unable to  Add Note", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        boolean isUpdated = dbManager.updateNote(mNoteTitle, mNoteContent, id);
                        if (isUpdated) {
                            Toast.makeText(CreateNewNoteActivity.this, "Note Updated Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), NotesActivity.class));
                            finish();
                        } else {
                            Toast.makeText(CreateNewNoteActivity.this, "Unable to  Update Note", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // finish does not stop this method, so the database is closed on success as
                    // well as on failure.
                    dbManager.closeDataBase();
                }
            }
        });
    }

    //to validate the input data

    public boolean isValidate() {
        // The title is checked first; the first empty field gets the error and focus and the
        // method returns false, so only one error shows at once. For example, title "a" with empty
        // content clears the title error, marks the content field and returns false.
        if (titleEditText.getText().length() == 0) {
            titleEditText.setError(getResources().getString(R.string.validation));
            titleEditText.requestFocus();
            return false;
        }
        titleEditText.setError(null);
        if (contentEditText.getText().length() == 0) {
            contentEditText.setError(getResources().getString(R.string.validation));
            contentEditText.requestFocus();
            return false;
        }
        contentEditText.setError(null);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default handling, which finishes without saving and without opening
        // NotesActivity.
        super.onBackPressed();
    }
}
