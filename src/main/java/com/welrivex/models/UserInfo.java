/*
 * Stores one value recorded for a MemoryCommand and tied to a User as a row in the UserInfo table,
 * with a lookup of the latest value per command.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

@Table(database = AppDatabase.class, name = "UserInfo")
public class UserInfo extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "user")
    User user;

    @Column(name = "command")
    MemoryCommand command;

    @Column(name = "val")
    String value;

    public UserInfo() {
    }

    public UserInfo(User user, MemoryCommand command, String value) {
        this.user = user;
        this.command = command;
        this.value = value;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public MemoryCommand getCommand() {
        return command;
    }

    public String getValue() {
        return value;
    }

    public static UserInfo findByCommand(MemoryCommand command) {
        // Sorting by id descending and taking one row returns the most recently inserted value
        // when a command has several; the command must be saved so it has an id.
        return Select.from(UserInfo.class)
                .where("command = ?", command.getId())
                .orderBy("id DESC")
                .limit(1)
                .fetchSingle();
    }
}
