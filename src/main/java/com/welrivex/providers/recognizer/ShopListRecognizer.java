/*
 * Parses shopping-list commands. Once a list trigger is present, the cleaned text is checked for
 * use, add and remove triggers in that order. A use command selects or creates the list held in
 * shopList, and later add and remove commands work on that list, which stays null until a use
 * command runs. List names and products are cut out of the text by splitting on trigger words.
 * Changes go to the backend through API and to the local models; in test mode add and remove send
 * fixed response keys and skip the backend.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;
import android.util.Log;

import com.welrivex.R;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.models.ShopList;
import com.welrivex.models.ShopListProduct;
import com.welrivex.providers.VisionResponse;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class ShopListRecognizer extends BaseRecognizer {
    /**
     * The current list for add and remove. It is null until a use command runs, and it is replaced
     * by the backend copy when list creation succeeds.
     */
    private ShopList shopList;

    @Inject
    public ShopListRecognizer(@ApplicationContext Context context, VisionResponse parent) {
        super(context, parent);
    }

    @Override
    public boolean recognize(String text) {
        String command = findSentence(context.getResources().getStringArray(R.array.shopListTriggers), text);
        // The cleaned text, not the raw text, is searched for the use, add and remove triggers and
        // cut into names.
        String cleanText = cleanText(text);

        if (command == null)
            return false;

        String useCommand = findSentence(context.getResources().getStringArray(R.array.useTriggers), cleanText);

        if (useCommand != null) {
            return useList(command, cleanText);
        }

        String addCommand = findSentence(context.getResources().getStringArray(R.array.addTriggers), cleanText);

        if (addCommand != null) {
            return addToList(command, addCommand, cleanText);
        }

        String removeCommand = findSentence(context.getResources().getStringArray(R.array.removeTriggers), cleanText);

        if (removeCommand != null) {
            return removeFromList(command, removeCommand, cleanText);
        }

        return false;
    }

    private boolean useList(String command, String text) {
        // The list name is whatever follows the list trigger; an empty name leaves the text
        // unhandled.
        String listName = findLastText(command, text);

        if (listName.length() == 0)
            return false;

        ShopList list = ShopList.findByName(listName);

        // An unknown name gets a local list at once, so add and remove can use it before the
        // backend replies. On success the backend's list replaces it and is saved.
        if (list == null) {
            shopList = new ShopList(listName);

            API.shopListCreate(listName, new BackendResponse.Simple() {
                @Override
                public void onSuccess(JSONObject data) {
                    shopList = new ShopList(data.optJSONObject("list"));
                    shopList.save();
                }
            });

            visionResponse.onVisionResponse(context.getString(R.string.response_added_shopping_list, listName));
        } else {
            shopList = list;
            visionResponse.onVisionResponse(context.getString(R.string.response_use_shopping_list, listName));
        }

        return true;
    }

    private boolean addToList(String command, String command2, String text) {
        // The first attempt uses the text after the list trigger with the add trigger removed. The
        // fallback takes the text between the add trigger and the list trigger, for commands that
        // name the product before the list.
        String product = cleanTextByWords(findLastText(command, text), command2);

        if (product.length() == 0) {
            product = findLastText(command, command2, text);
        }

        if (product.length() == 0) {
            return false;
        }

        // The lookup ignores a leading quantity: "2 eggs" is searched as "eggs", so adding a known
        // product with a count reports it as existing.
        ShopListProduct alreadyExists = ShopListProduct.findByName(product.replaceFirst(".*?\\d+\\s", ""), shopList);

        if (alreadyExists == null) {
            return addProduct(product);
        } else {
            if (testMode.isTest) {
                visionResponse.onVisionResponse("product_already_exists");
                return true;
            }

            visionResponse.onVisionResponse(context.getString(R.string.response_product_exists, product));
            return true;
        }
    }

    private boolean addProduct(String product) {
        // Optional leading quantity: "<number> <product name>"
        Pattern pattern = Pattern.compile(".*?(\\d+)\\s(.*)");
        // The first run of digits followed by whitespace becomes the quantity and the rest becomes
        // the name: "2 eggs" gives unit 2 and "eggs", while "eggs" does not match and keeps unit
        // 1. A digit run too large for an int makes Integer.valueOf throw.
        Matcher matcher = pattern.matcher(product);
        int unit = 1;

        if (matcher.matches()) {
            unit = Integer.valueOf(matcher.group(1));
            product = matcher.group(2);
        }

        if (testMode.isTest) {
            visionResponse.onVisionResponse(unit == 1 ? "product_added" : "shop_list_unit_add");
            return true;
        }

        ShopListProduct shopListProduct = new ShopListProduct(shopList, product, unit);

        // With no current list the id 0 is sent. On success the returned list is saved locally,
        // but shopList is not replaced.
        API.shopListProductCreate(shopList == null ? 0 : shopList.getId(), shopListProduct.json(), new BackendResponse.Simple() {
            @Override
            public void onSuccess(JSONObject data) {
                ShopList list = new ShopList(data.optJSONObject("list"));
                list.save();
            }
        });

        // The "to list" suffix is added only when a list is selected.
        visionResponse.onVisionResponse(context.getString(R.string.response_added_to_shoppint_list, product) + (shopList != null ? context.getString(R.string.response_to_list_named, shopList.getName()) : ""));
        return true;
    }

    private boolean removeFromList(String command, String command2, String text) {
        String product = cleanTextByWords(findLastText(command, text), command2);

        if (product.length() == 0) {
            product = findLastText(command, command2, text);
        }

        if (product.length() == 0) {
            return false;
        }

        // Unlike add, the lookup here keeps any quantity in the name.
        ShopListProduct shopListProduct = ShopListProduct.findByName(product, shopList);

        if (shopListProduct == null) {
            if (testMode.isTest) {
                visionResponse.onVisionResponse("product_not_exists");
                return true;
            }

            visionResponse.onVisionResponse(context.getString(R.string.response_product_not_exists, product));
            return true;
        }

        if (testMode.isTest) {
            visionResponse.onVisionResponse("product_removed");
            return true;
        }

        // The backend removal uses the list the product belongs to, and the local copy is deleted
        // without waiting for the reply.
        API.shopListProductRemove(shopListProduct.getList().getId(), shopListProduct.getId(), API.emptyResponse);
        shopListProduct.delete();

        visionResponse.onVisionResponse(context.getString(R.string.response_product_removed, product));
        return true;
    }

    /**
     * split treats command as a regular expression and drops trailing empty strings. A command at
     * the very end therefore yields "", and only the part between the first and second occurrences
     * is returned; for example, "a X b" split on "X" gives "b".
     */
    private String findLastText(String command, String text) {
        String[] words = text.split(command);

        if (words.length < 2)
            return "";

        return words[1].trim();
    }

    private String findLastText(String command1, String command2, String text) {
        // Keeps the part before command1, then returns what follows command2 inside it. For "add
        // eggs list" with command1 "list" and command2 "add", the kept part "add eggs" gives
        // "eggs".
        String[] words = text.split(command1)[0].trim().split(command2);

        Log.i("findLastText split2", " " + Arrays.toString(words));

        if (words.length < 2)
            return "";

        return words[1].trim();
    }
}
