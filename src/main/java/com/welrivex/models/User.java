/*
 * Persists a named user whose UserInfo rows point back to it through the user column. A static
 * method counts editable commands across three command tables.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.List;

@Table(database = AppDatabase.class, name = "Users")
public class User extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "name")
    String name;

    public User() {
    }

    public User(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<UserInfo> info() {
        // Returns every UserInfo row saved for this user's id.
        return Select.from(UserInfo.class).where("user = ?", getId()).fetch();
    }

    public static User findByName(String name) {
        return Select.from(User.class).where("name = ?", name).limit(1).fetchSingle();
    }

    public static int addedCommands() {
        int count = 0;

        // Sums rows whose canEdit is not 0 in the Definition, SilenceCommand and AbsoluteCommand
        // tables; counts of 2, 0 and 3 give 5.
        count += Select.from(Definition.class).where("canEdit != ?", 0).count();
        count += Select.from(SilenceCommand.class).where("canEdit != ?", 0).count();
        count += Select.from(AbsoluteCommand.class).where("canEdit != ?", 0).count();

        return count;
    }
}
