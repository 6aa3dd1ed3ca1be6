package com.galsato.myassistant.model;

/**
 * One row of the notes list: the note's id and title.
 */
public class NotesModel {

    private int id;
    private String title;

    /**
     * The id and title can't change after construction; the notes list needs only these two.
     */
    public NotesModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
