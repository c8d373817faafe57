/*
 * Persists one line of the conversation log in the ConversationItem table: its text, speaker code,
 * recipe flag and creation time. The partial field is not a column; it marks an item still being
 * filled in, and only such items accept setText.
 */
package com.welrivex.models;

import android.text.Html;
import android.text.Spanned;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Table(database = AppDatabase.class, name = "ConversationItem")
public class ConversationItem extends Model {

    @PrimaryKey
    private Long id;

    @Column(name = "convText")
    private String text;

    @Column(name = "convWho")
    private int who;

    @Column(name = "isRecipe")
    private boolean isRecipe;

    @Column(name = "createdAt")
    private Date createdAt;

    public boolean partial = false;

    public ConversationItem(){

    }

    public ConversationItem(String text, int who) {
        this(text, who, false);
    }

    public ConversationItem(String text, int who, boolean partial) {
        this();
        if (text != null) {
            // Every '..' is removed from the incoming text; a null text leaves the field null.
            this.text = text.replace("..","");
        }
        this.who = who;
        this.partial = partial;
        this.createdAt = Calendar.getInstance().getTime();
    }

    public int getWho() {
        return who;
    }

    public String getText() {
        return text;
    }

    public Spanned getFromattedText() {
        // The text is parsed as HTML, so tags in it render as formatting.
        return Html.fromHtml(text);
    }

    /**
     * The newest 50 rows, newest first.
     */
    public static List<ConversationItem> last() {
        return Select.from(ConversationItem.class).orderBy("id DESC")
                .limit(50)
                .fetch();
    }

    public void setText(String text) {
        // Items that are not partial ignore new text.
        if (partial) {
            this.text = text;
        }
    }

    public boolean isPartial() {
        return partial;
    }

    public void setRecipe(boolean isRecipe) {
        this.isRecipe = isRecipe;
    }

    public boolean isRecipe() {
        return isRecipe;
    }

}
