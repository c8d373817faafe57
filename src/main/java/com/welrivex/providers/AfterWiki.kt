/*
 * Checks the stored afterWikiText and then afterWikiClearedText with AbsoluteRecognizer, stopping
 * at the first one that returns true. If neither does, afterWiki sends one of two fallback
 * messages through VisionResponse.
 */
package com.welrivex.providers

import android.content.Context
import com.welrivex.R
import com.welrivex.providers.recognizer.AbsoluteRecognizer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AfterWiki @Inject constructor(
@ApplicationContext val context: Context,
val visionResponse: VisionResponse) {
    var afterWikiText : String? = null
    var afterWikiClearedText : String? = null

    fun recognize() : Boolean {
        if (AbsoluteRecognizer.recognize(visionResponse, afterWikiText)) return true
        if (AbsoluteRecognizer.recognize(visionResponse, afterWikiClearedText)) return true

        return false
    }

    /**
     * The sentence is only tested for null, to choose the message: null gives the
     * definition-problem text, and any other value gives the command-not-found text.
     */
    fun afterWiki(sentence: String?) {
        if (recognize()) return

        if (sentence == null) {
            visionResponse.onVisionResponse( context.getString(R.string.get_definition_problem))
        } else{
            visionResponse.onVisionResponse( context.getString(R.string.command_not_found))
        }
    }
}
