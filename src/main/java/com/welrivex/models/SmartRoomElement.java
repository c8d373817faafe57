/*
 * Links a SmartElement to a SmartRoom, one row per pair. updateFor makes a room's saved links
 * match a given element list and then has every scene of that room resync its own element rows
 * from the new membership. contains compares link rows by their own id.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.ArrayList;
import java.util.List;

@Table(database = AppDatabase.class, name = "SmartRoomElement")
public class SmartRoomElement extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "room")
    SmartRoom room;

    @Column(name = "element")
    SmartElement smartElement;

    public SmartRoomElement() {
    }

    public SmartRoomElement(SmartRoom room, SmartElement smartElement) {
        this.room = room;
        this.smartElement = smartElement;
    }

    public static List<SmartRoomElement> allForRoom(SmartRoom room) {
        return Select.from(SmartRoomElement.class)
                .where("room = ?", room.getId())
                .fetch();
    }

    /**
     * Membership is compared by SmartElement id: links to lights 1 and 2 with a new list of 2 and
     * 3 delete the link to 1, keep 2 and save a link to 3.
     */
    public static void updateFor(SmartRoom room, ArrayList<SmartElement> elements) {
        List<SmartRoomElement> roomElements = allForRoom(room);
        List<SmartElement> existingElements = new ArrayList<>();

        for (SmartRoomElement element : roomElements) {
            existingElements.add(element.smartElement);
        }

        for(SmartRoomElement roomElement : roomElements) {
            if(!SmartElement.contains(elements, roomElement.smartElement)) {
                roomElement.delete();
            }
        }

        for(SmartElement smartElement : elements) {
            if(!SmartElement.contains(existingElements, smartElement)) {
                new SmartRoomElement(room, smartElement).save();
            }
        }

        // aktualizacja elementow w scenach skojarzonych z pomieszczeniem
        for(SmartScene scene : SmartScene.allForRoom(room.getId())) {
            // Runs after the link changes because updateLights reads the room's links back from
            // the database.
            scene.updateLights();
        }
    }

    public SmartElement getSmartElement() {
        return smartElement;
    }

    // sprawdzenie czy dany obiekt znajduje sie na liscie
    public static boolean contains(List<SmartRoomElement> list, SmartRoomElement roomElement) {
        for (SmartRoomElement element : list) {
            // Matches on the link row's own id, not on the room or element it points to.
            if (element.id.equals(roomElement.id)) {
                return true;
            }
        }

        return false;
    }

}
