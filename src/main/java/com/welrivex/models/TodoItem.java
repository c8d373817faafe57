package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.List;

/**
 * One entry of the local todo list, ticked off with checked.
 */
@Table(database = AppDatabase.class, name = "TodoItem")
public class TodoItem extends Model {
    /**
     * Left null by both constructors; the library manages it.
     */
    @PrimaryKey
    private Long id;

    @Column(name = "name")
    String name;

    @Column(name = "checked")
    boolean checked;

    /**
     * No-argument constructor so the library can create instances when reading rows.
     */
    public TodoItem() {
    }

    public TodoItem(String name) {
        this();
        this.name = name;
    }

    public static List<TodoItem> getAll() {
        return Select.from(TodoItem.class).fetch();
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only the object; the stored row keeps its old value until the item is saved.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
