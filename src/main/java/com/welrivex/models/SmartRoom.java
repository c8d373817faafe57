/*
 * Persists a named room. Counts of its member elements and scenes come from queries on the room
 * column of SmartRoomElement and SmartScene, and delete removes those dependent rows before the
 * room itself.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Delete;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.List;

@Table(database = AppDatabase.class, name = "SmartRoom")
public class SmartRoom extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "name")
    String name;

    public SmartRoom() {
    }

    public SmartRoom(String name) {
        super();
        this.name = name;
    }

    public static List<SmartRoom> all(){
        return Select.from(SmartRoom.class)
                .fetch();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int elementsCount() {
        // Counts link rows in SmartRoomElement for this room's id.
        return Select.from(SmartRoomElement.class).where("room = ?", id).count();
    }

    public int scenesCount() {
        return Select.from(SmartScene.class).where("room = ?", id).count();
    }


    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void delete() {
        // Each scene's SmartSceneElement rows go first, then the scene, then the room's element
        // links and finally the room, so no child row is left pointing at a deleted parent.
        for(SmartScene scene : SmartScene.allForRoom(id)) {
            Delete.from(SmartSceneElement.class)
                    .where("scene = ?", scene.getId())
                    .execute();

            scene.delete();
        }

        Delete.from(SmartRoomElement.class).where("room = ?", id).execute();
        super.delete();
    }
}
