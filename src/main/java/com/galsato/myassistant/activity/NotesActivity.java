/*
 * Lists note titles read through DBManager, opens a note on tap, and offers remove, show and edit
 * through a long-press context menu. getNotes rebuilds both lists and the adapter on each call, so
 * a row's list position is also its index in items; onItemClick and onContextItemSelected depend
 * on that to find the note id. The position of the long-pressed row is kept in a field between
 * onCreateContextMenu and onContextItemSelected.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.model.NotesModel;

import java.util.ArrayList;

public class NotesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private RippleView addNoteBtn, backIv;
    private ListView noteList;
    /**
     * Parallel to items: entry i holds the title of items.get(i).
     */
    private ArrayList<String> titles;
    private ArrayList<NotesModel> items;
    /**
     * Row index saved by onCreateContextMenu for onContextItemSelected.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        noteList = findViewById(R.id.noteList);
        addNoteBtn = findViewById(R.id.addNote);
        backIv = findViewById(R.id.backIv);
        // Long-pressing a row opens the context menu built in onCreateContextMenu.
        registerForContextMenu(noteList);
        getNotes();

        addNoteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CreateNewNoteActivity.class));
                finish();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
        });
    }

    private void getNotes() {
        titles = new ArrayList<>();
        items = new ArrayList<>();
        DBManager databaseHandler = new DBManager(this);
        databaseHandler.openDataBase();
        Cursor cursor = databaseHandler.retrieveNotes();

        // With no rows, moveToFirst returns false and the list shows an empty adapter.
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is read as the id and column 1 as the title.
                items.add(new NotesModel(cursor.getShort(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }

        for (NotesModel notesModel : items) {
            titles.add(notesModel.getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, titles);
        noteList.setAdapter(adapter);
        noteList.setOnItemClickListener(this);
        // The cursor is closed only after all rows are copied into items.
        cursor.close();
        databaseHandler.closeDataBase();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because simple_list_item_1 rows are single TextViews.
        TextView noteTitle = (TextView) view;
        String title = noteTitle.getText().toString();
        // The row position maps straight to items because titles was built from items in the same
        // order.
        int noteId = items.get(position).getId();
        Intent intent = new Intent(this, OneNoteActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", noteId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only noteList is registered, so menuInfo is always the adapter form that carries the row
        // position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        this.position = info.position;
        menu.setHeaderTitle(getResources().getString(R.string.CtxMenuHeader));
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.removeNote:
                DBManager databaseHandler = new DBManager(this);
                databaseHandler.openDataBase();
                // Uses the position saved when the menu opened, read before getNotes replaces
                // items.
                databaseHandler.deleteNote(items.get(position).getId());
                databaseHandler.closeDataBase();
                // getNotes installs a new adapter over the reloaded rows.
                getNotes();
                break;

            case R.id.showNote:
                Intent showNoteIntent = new Intent(this, OneNoteActivity.class);
                showNoteIntent.putExtra("id", this.items.get(position).getId());
                startActivity(showNoteIntent);
                break;

            case R.id.editNote:
                Intent editIntent = new Intent(this, CreateNewNoteActivity.class);
                editIntent.putExtra("id", items.get(position).getId());
                // Tells CreateNewNoteActivity to edit the note with this id, not create a new one.
                editIntent.putExtra("isEdit", true);
                startActivity(editIntent);
                break;
            default:
                break;
        }


        return false;
    }
}
