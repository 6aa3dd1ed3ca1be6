/*
 * Shows one note loaded through DBManager by the "id" extra, filling the title, content and
 * creation-date views from a single cursor row. Back returns to NotesActivity and finishes this
 * screen.
 */
package com.galsato.myassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;

public class OneNoteActivity extends Activity {

    private TextView noteTitle, createdAt, noteContent,titleTv;
    private int id;
    private RippleView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onenote);
        backIv = findViewById(R.id.backIv);
        titleTv = findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.notes));
        noteTitle = findViewById(R.id.noteTitle);
        noteContent = findViewById(R.id.noteContent);
        createdAt = findViewById(R.id.createdAt);
        Intent intent = getIntent();
        // Defaults to 0 when the caller gave no "id" extra.
        id = intent.getIntExtra("id", 0);
        backIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), NotesActivity.class));
                finish();
            }
        });
        getNote();
    }

    private void getNote() {
        DBManager databaseHandler = new DBManager(this);
        databaseHandler.openDataBase();
        // Columns are read by position: 1 title, 2 creation date, 3 content.
        Cursor cursor = databaseHandler.retrieveSingleNote(id);
        cursor.moveToFirst();
        String title = cursor.getString(1);
        String date = cursor.getString(2);
        String content = cursor.getString(3);
        noteTitle.setText(title);
        noteContent.setText(content);
        createdAt.setText(date);
        // The cursor is closed before the database, after all values are copied into the views.
        cursor.close();
        databaseHandler.closeDataBase();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
