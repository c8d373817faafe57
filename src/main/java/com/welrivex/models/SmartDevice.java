/*
 * Stores a discovered device, keyed by serial number and IP, in the SmartDevice table and links it
 * to its SmartElement rows through their device column. update fills name and model from a device
 * description XML document and sets the type, while elements and resetState work on the linked
 * rows. getImage chooses a drawable from type and model.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.R;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Table(database = AppDatabase.class, name = "SmartDevice")
public class SmartDevice extends Model {
    public static final int TYPE_PHILIPS_HUE = 1;
    @PrimaryKey
    private Long id;

    @Column(name = "serialNumber")
    private String serialNumber;

    @Column(name = "name")
    String name;

    @Column(name = "ip")
    String ip;

    @Column(name = "username")
    String username;

    @Column(name = "type")
    int type;

    @Column(name = "model")
    String model;

    public SmartDevice() {
    }

    public SmartDevice(String serialNumber, String ip) {
        this();
        this.serialNumber = serialNumber;
        this.ip = ip;
    }

    public void update(Document xmlDoc) {
        // Reads the first device element and the first modelName and modelNumber inside it; name
        // set earlier through setName is overwritten.
        Element root = (Element) xmlDoc.getElementsByTagName("device").item(0);
        this.name = root.getElementsByTagName("modelName").item(0).getTextContent();
        model = root.getElementsByTagName("modelNumber").item(0).getTextContent();
        type = TYPE_PHILIPS_HUE;
    }

    public Long getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getUsername() {
        return username;
    }

    public int getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SmartElement> elements() {
        // Queries by this device's id, so the device must already be saved for any element to
        // match.
        return Select.from(SmartElement.class).where("device = ?", id).fetch();
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void resetState() {
        // Each element is saved right after its reset, so the cleared state is persisted row by
        // row.
        for (SmartElement element : elements()) {
            element.resetState();
            element.save();
        }
    }

    public int getImage() {
        // Only TYPE_PHILIPS_HUE devices with model BSB001 or BSB002 get a specific image; any
        // other type or model falls back to the generic drawable.
        if (type == TYPE_PHILIPS_HUE && model.equals("BSB001")) {
            return R.drawable.bridge_v1;
        } else if(type == TYPE_PHILIPS_HUE && model.equals("BSB002")) {
            return R.drawable.bridge_v2;
        }

        return R.drawable.smart_device;
    }

    public static SmartDevice find(String name) {
        // Matches name as a substring, so "bridge" finds "My bridge 2", and returns only the first
        // hit.
        return Select.from(SmartDevice.class).where("name LIKE ?", "%" + name + "%").limit(1).fetchSingle();
    }

    public static SmartDevice findBySerialNumber(String serialNumber) {
        return Select.from(SmartDevice.class).where("serialNumber = ?", serialNumber).limit(1).fetchSingle();
    }

    @Override
    public boolean equals(Object obj) {
        // Two devices count as equal when their serial numbers match, whatever their id or IP.
        return serialNumber.equals(((SmartDevice)obj).getSerialNumber());
    }

    public static List<SmartDevice> all() {
        return Select.from(SmartDevice.class).fetch();
    }
}
