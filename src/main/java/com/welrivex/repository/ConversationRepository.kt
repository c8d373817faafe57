/*
 * Passes each conversation item to the adapter held statically on MainActivity, and drops the item
 * when no adapter is set.
 */
package com.welrivex.repository

import com.welrivex.activities.MainActivity
import com.welrivex.models.ConversationItem
import javax.inject.Inject

class ConversationRepository @Inject constructor() {
    fun addMessage(item: ConversationItem) {
        MainActivity.conversationAdapter?.addMessage(item)
    }
}
