/*
 * Declares the app's ReactiveAndroid database, named AppDatabase at schema version 1, together
 * with the array of its model classes and the array of its migrations.
 */
package com.welrivex;

import com.reactiveandroid.Migration;
import com.reactiveandroid.annotation.Database;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.AlarmItem;
import com.welrivex.models.ConversationItem;
import com.welrivex.models.Definition;
import com.welrivex.models.MemoryCommand;
import com.welrivex.models.NameTrigger;
import com.welrivex.models.ShopList;
import com.welrivex.models.ShopListProduct;
import com.welrivex.models.SilenceCommand;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartRoom;
import com.welrivex.models.SmartRoomElement;
import com.welrivex.models.SmartScene;
import com.welrivex.models.SmartSceneElement;
import com.welrivex.models.TodoItem;
import com.welrivex.models.User;
import com.welrivex.models.UserInfo;

/**
 * The app's database: every @Table model, and the migrations between schema versions.
 */
@Database(name = "AppDatabase", version = 1)
public class AppDatabase {

    static Class<?>[] classes = {
            AbsoluteCommand.class,
            AlarmItem.class,
            ConversationItem.class,
            Definition.class,
            MemoryCommand.class,
            NameTrigger.class,
            ShopList.class,
            ShopListProduct.class,
            SilenceCommand.class,
            SmartDevice.class,
            SmartElement.class,
            SmartRoom.class,
            SmartRoomElement.class,
            SmartScene.class,
            SmartSceneElement.class,
            TodoItem.class,
            User.class,
            UserInfo.class
    };

    /**
     * Empty, matching version 1 with no earlier schema to step from.
     */
    static Migration[] migrations = {};
}
