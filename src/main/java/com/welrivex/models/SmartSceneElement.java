/*
 * Holds the stored setting of one light within one scene: on/off state, brightness and xy colour.
 * SmartScene creates and removes these rows, the getters and formatters supply display values, and
 * activate turns the setting into a JSON body sent through PHAPI.updateLight.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.api.JsonResponse;
import com.welrivex.api.PHAPI;
import com.welrivex.helpers.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(database = AppDatabase.class, name = "SmartSceneElement")
public class SmartSceneElement extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "scene")
    SmartScene scene;

    @Column(name = "element")
    SmartElement element;

    @Column(name = "state")
    boolean state = false;

    /**
     * Brightness runs 1 to 254 here, as on the bridge, and 254 is full.
     */
    @Column(name = "brightness")
    int brightness = 254;

    @Column(name = "colorX")
    double colorX = 0.3127;

    @Column(name = "colorY")
    double colorY = 0.3290;

    public SmartSceneElement() {
    }

    public SmartSceneElement(SmartScene scene, SmartElement element) {
        this.scene = scene;
        this.element = element;
    }

    public SmartElement getElement() {
        return element;
    }

    public boolean getState() {
        return state;
    }

    public double getColorX() {
        return colorX;
    }

    public double getColorY() {
        return colorY;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * zwraca kolor od czarnego do bialego
     */
    public int getBrightnessColor(){
        // Uses brightness for all three channels, so the grey level follows brightness and 0 gives
        // black.
        return ColorUtils.getIntFromRGB(brightness, brightness, brightness);
    }

    public String getBrightnessInPercent(){
        // Scales against 255 and rounds: 254 gives 99.6, shown as "100%", and 127 gives 49.8,
        // shown as "50%".
        int percent = Math.round((brightness/255f) * 100);
        return String.format("%d%%", percent);
    }

    public static List<SmartSceneElement> all() {
        return Select.from(SmartSceneElement.class).fetch();
    }

    public static List<SmartSceneElement> forScene(SmartScene scene) {
        // A null scene yields an empty list without querying.
        if(scene == null) {
            return new ArrayList<>();
        }

        return Select.from(SmartSceneElement.class).where("scene = ?", scene.getId()).fetch();
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setColorX(double colorX) {
        this.colorX = colorX;
    }

    public void setColorY(double colorY) {
        this.colorY = colorY;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public String toString() {
        // Reads the scene and element ids, so both references must be set.
        return "SmartSceneElement{" +
                "id=" + id +
                ", scene=" + scene.getId() +
                ", element=" + element.getId() +
                ", brightness=" + brightness +
                ", colorX=" + colorX +
                ", colorY=" + colorY +
                ", state=" + state +
                '}';
    }

    public void activate(){
        JSONObject json = new JSONObject();
        try{
            // The body always carries "on" and "bri" and adds "xy" as [colorX, colorY] only when
            // the element reported a colour, e.g. {"on":true,"bri":254,"xy":[0.3127,0.329]}.
            json.put("on", state);
            json.put("bri", brightness);
            if(element.hasColor){
                json.put("xy", new JSONArray().put(colorX).put(colorY));
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        // JsonResponse.empty is passed as the callback, and neither this row nor the element is
        // changed by the call.
        PHAPI.updateLight(element, json, JsonResponse.empty);
    }
}
