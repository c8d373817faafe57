/*
 * Stores the names held in the NameTrigger table. createOrUpdate adds a name only when no stored
 * name contains it. getAll and get fall back to an unsaved "Vision" entry when the table is empty,
 * so callers always receive at least one name.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.List;

@Table(name="NameTrigger", database = AppDatabase.class)
public class NameTrigger extends Model {
	
	@PrimaryKey
	private Long id;
	
	@Column(name = "name")
	String name;
	
	public NameTrigger(){
	}
	
	public NameTrigger(String name) {
		this();
		this.name = name;
	}
	
	/**
	 * Saves without checking, so calling it twice stores the same name twice.
	 */
	public static void create(String name) {
		new NameTrigger(name).save();
	}
	
	public static void createOrUpdate(String name) {
		// findByName is a substring match, so "Max" is not added when "Maxine" is already stored.
		if (findByName(name) == null) {
			new NameTrigger(name).save();
		}
	}
	
	public String getName() {
		return name;
	}
	
	public static NameTrigger findByName(String name) {
		return Select
			.from(NameTrigger.class)
			.where("name LIKE ?", "%" + name + "%")
			.limit(1)
			.fetchSingle();
	}
	
	public static List<NameTrigger> getAll () {
		List<NameTrigger> nameTriggers = Select
			.from(NameTrigger.class)
			.fetch();
		
			// The fallback is never saved and has a null id.
			if(nameTriggers.size() == 0)
				nameTriggers.add(new NameTrigger("Vision"));
			
		return nameTriggers;
	}
	
	public static NameTrigger get () {
		NameTrigger nameTrigger = Select
			.from(NameTrigger.class)
			.limit(1)
			.fetchSingle();
		
		// Returns a "Vision" default when no row exists, otherwise the first row fetched with
		// limit 1.
		return nameTrigger == null ? new NameTrigger("Vision") : Select
			.from(NameTrigger.class)
			.limit(1)
			.fetchSingle();
	}

    public void setName(String name) {
        this.name = name;
    }
}
