/*
 * Persists one light belonging to a SmartDevice, with its identity taken from the device's JSON
 * and a cached state (on, reachable, brightness, xy colour) refreshed from later JSON responses.
 * initAll turns a JSON object of lights into saved rows, and updateState, setTurnedOn and
 * resetState stamp lastUpdate so shouldUpdate can hold off refreshes for 5 seconds. The static
 * contains and index helpers compare elements by database id and serve the room and scene
 * membership code. getImage picks a drawable from model id and on/off state.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(database = AppDatabase.class, name = "SmartElement")
public class SmartElement extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "localId")
    String localId;

    @Column(name = "device")
    SmartDevice device;

    @Column(name = "model")
    String model;

    @Column(name = "name")
    String name;

    @Column(name = "uniqueid")
    String uniqueid;

    @Column(name = "productName")
    String productName;

    @Column(name = "reachable")
    boolean reachable = false;

    @Column(name = "turnedOn")
    boolean turnedOn = false;

    @Column(name = "problem")
    boolean problem;

    /**
     * Milliseconds of the last recorded state change; the starting 0 makes shouldUpdate true on
     * the first check.
     */
    @Column(name = "lastUpdate")
    long lastUpdate = 0L;

    @Column(name = "brightness")
    int brightness = 0;

    @Column(name = "colorX")
    double colorX = 0.3;

    @Column(name = "colorY")
    double colorY = 0.3;

    @Column(name = "hasColor")
    boolean hasColor = false;

    public SmartElement() {
    }

    public SmartElement(SmartDevice device, String localId, JSONObject json) {
        this();

        this.localId = localId;
        model = json.optString("modelid");
        name = json.optString("name");
        productName = json.optString("productname");
        uniqueid = json.optString("uniqueid");
        this.device = device;

        // Initial brightness and colour come from the nested "state" object; without it the field
        // defaults stay.
        setConfigFromJson(json.optJSONObject("state"));
    }

    public static SmartElement findByUniqueId(String uniqueid) {
        return Select.from(SmartElement.class).where("uniqueid = ?", uniqueid).fetchSingle();
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * uzupelnienie obiektu konfiguracja swiatla z obiektu json
     * @param json jsonObject
     */
    public void setConfigFromJson(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }

        // A missing "bri" sets brightness to 0, since optInt falls back to 0.
        brightness = json.optInt("bri");
        JSONArray colorArray = json.optJSONArray("xy");
        // hasColor follows whether the latest JSON carried "xy"; without it the previous colorX
        // and colorY are kept but hasColor becomes false.
        hasColor = colorArray != null;

        if (colorArray == null) {
            return;
        }

        colorX = colorArray.optDouble(0);
        colorY = colorArray.optDouble(1);
    }

    public static List<SmartElement> initAll(SmartDevice device, JSONObject json) {
        List<SmartElement> elements = new ArrayList<>();

        // Each top-level key becomes the element's localId and its value the element's JSON; every
        // element is saved as new, so calling this again adds further rows rather than updating
        // the old ones.
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            SmartElement element = new SmartElement(device, key, json.optJSONObject(key));
            element.save();
            elements.add(element);
        }

        return elements;
    }

    public boolean hasColor() {
        return hasColor;
    }

    public Long getId() {
        return id;
    }

    public String getLocalId() {
        return localId;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getProductName() {
        return productName;
    }

    public SmartDevice getDevice() {
        return device;
    }

    public boolean isReachable() {
        return reachable;
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }

    public int getImage() {
        // Model ids are grouped into image families, and the LWB cases share the default branch
        // with any unknown model; "LCT003" turned on gives bulbs_spot_on.
        switch (getModel()) {
            case "LCT001":
            case "LCT007":
            case "LCT010":
            case "LCT014":
            case "LCT015":
            case "LCT016":
            case "LCA001":
                return isTurnedOn() ? R.drawable.bulbs_sultan_on : R.drawable.bulbs_sultan_off;

            case "LCT003":
                return isTurnedOn() ? R.drawable.bulbs_spot_on : R.drawable.bulbs_spot_off;

            case "LCT002":
            case "LCT011":
            case "LTW011":
                return isTurnedOn() ? R.drawable.bulb_flood_on : R.drawable.bulb_flood_off;

            case "LWB004":
            case "LWB006":
            case "LWB007":
            case "LWB010":
            case "LWB014":
            default:
                return isTurnedOn() ? R.drawable.e27_white_on : R.drawable.e27_white;
        }
    }

    public static SmartElement find(String name) {
        return Select.from(SmartElement.class).where("name LIKE ?", "%" + name + "%").limit(1).fetchSingle();
    }

    public void updateState(JSONObject json) {
        reachable = json.optBoolean("reachable");
        turnedOn = json.optBoolean("on");
        // The read time is stored so shouldUpdate reports false for the next 5 seconds.
        lastUpdate = Calendar.getInstance().getTimeInMillis();

        setConfigFromJson(json);
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public boolean shouldUpdate() {
        // True only once more than 5000 ms have passed: with lastUpdate at 10000, a check at 15000
        // gives false and one at 15001 gives true.
        return Calendar.getInstance().getTimeInMillis() > (lastUpdate + 5000);
    }

    public void setTurnedOn(boolean turnOn) {
        this.turnedOn = turnOn;
        // Stamping the time here makes shouldUpdate report false for 5 seconds after a local
        // switch.
        this.lastUpdate = Calendar.getInstance().getTimeInMillis();
    }

    public void resetState() {
        // Marks the light off and unreachable and stamps the time; the caller saves.
        turnedOn = false;
        reachable = false;
        lastUpdate = Calendar.getInstance().getTimeInMillis();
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
     * Only sets fields; nothing is sent to the device or saved.
     */
    public void setConfig(String name, double colorX, double colorY, int brightness) {
        this.name = name;
        this.colorX = colorX;
        this.colorY = colorY;
        this.brightness = brightness;
    }

    public static List<SmartElement> findLamps() {
        return Select.from(SmartElement.class).fetch();
    }

    // sprawdzenie czy dany obiekt znajduje sie na liscie
    public static boolean contains(List<SmartElement> list, SmartElement smartElement) {
        for (SmartElement element : list) {
            // Compares database ids with equals, so every element in the list and the one searched
            // for must be saved and have a non-null id.
            if (element.id.equals(smartElement.id)) {
                return true;
            }
        }

        return false;
    }

    // pobranie indeksu obiektu z listy
    public static int index(List<SmartElement> list, SmartElement smartElement) {
        // Returns the position of the first element with the same id, or -1 when none matches.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(smartElement.id)) {
                return i;
            }
        }

        return -1;
    }

    public void setProblem(boolean problem) {
        this.problem = problem;
    }

    public boolean isProblem() {
        return problem;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
