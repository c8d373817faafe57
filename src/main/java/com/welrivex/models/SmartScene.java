/*
 * Persists a named scene of a room, whose per-light settings are SmartSceneElement rows carrying
 * the scene in their scene column. updateLights reconciles those rows with the room's current
 * SmartRoomElement links, delete removes them before the scene row, and activate sends each stored
 * setting to its light.
 */
package com.welrivex.models;

import android.util.Log;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Delete;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.ArrayList;
import java.util.List;

@Table(database = AppDatabase.class, name = "SmartScene")
public class SmartScene extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "name")
    String name;

    @Column(name = "room")
    SmartRoom room;

    public SmartScene() {
    }

    public SmartScene(String name, SmartRoom room) {
        this.name = name;
        this.room = room;
    }

    public static List<SmartScene> allForRoom(Long room) {
        return Select.from(SmartScene.class)
                .where("room = ?", room)
                .fetch();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void delete() {
        // Scene elements are deleted first so none keeps referring to the removed scene id.
        Delete.from(SmartSceneElement.class)
                .where("scene = ?", id)
                .execute();

        super.delete();
    }

    public void updateLights() {
        // Loads the room's links and this scene's rows, then compares them by SmartElement id in
        // both directions.
        List<SmartRoomElement> roomElements = SmartRoomElement.allForRoom(room);
        List<SmartSceneElement> sceneElements = Select.from(SmartSceneElement.class)
                .where("scene = ?", getId())
                .fetch();

        List<SmartElement> existingRoomElements = new ArrayList<>();
        List<SmartElement> existingSceneElements = new ArrayList<>();

        for (SmartRoomElement element : roomElements) {
            existingRoomElements.add(element.smartElement);
        }

        for (SmartSceneElement element : sceneElements) {
            existingSceneElements.add(element.element);
        }

        for (SmartElement element : existingRoomElements){
            Log.i("update_smart", element.toString());
            if(!SmartElement.contains(existingSceneElements, element)) {
                // A light new to the room gets a row with the SmartSceneElement defaults: off,
                // brightness 254 and the default colour.
                new SmartSceneElement(this, element).save();
            }
        }

        for(SmartSceneElement sceneElement : sceneElements) {
            if(!SmartElement.contains(existingRoomElements, sceneElement.element)) {
                // Rows for lights no longer in the room are deleted; rows still matching keep
                // their stored settings.
                sceneElement.delete();
            }
        }
    }


    public void activate() {
        // One request is sent per scene element, in the order the query returns them.
        for(SmartSceneElement element : SmartSceneElement.forScene(this)) {
            element.activate();
        }
    }
}
