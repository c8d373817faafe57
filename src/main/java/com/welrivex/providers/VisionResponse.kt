/*
 * Turns each reply into an action. It stops listening, passes the pending user text and the reply
 * to API.analyze, and archives the conversation turns. It then either starts MainActivity with the
 * reply buffered or, if that activity is already running, speaks the cleaned text.
 * ContextProvider.currentText holds the user's words until they are archived or dropped here.
 */
package com.welrivex.providers

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import com.welrivex.Vision
import com.welrivex.activities.MainActivity
import com.welrivex.api.API
import com.welrivex.models.ConversationItem
import com.welrivex.repository.ConversationRepository
import com.welrivex.services.CoreService
import com.welrivex.speech.Speaker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VisionResponse @Inject constructor(
    @ApplicationContext var context: Context,
    var speechListener: SpeechListener,
    var conversationRepository: ConversationRepository
) {
    private val TAG = "VisionResponse";
    @JvmOverloads
    fun onVisionResponse(text: String?, archive: Int = 0) {
        if(!CoreService.isStopped()) {
            CoreService.stopListenForce()
        }

        // While Vision is talking the reply is dropped and the pending user text is discarded, so
        // nothing is archived or spoken.
        if (Vision.isTalking()) {
            Log.i(TAG, "block new response, Vision isSpeaking, (response: $text)")
            ContextProvider.currentText = null
            return
        }

        val cleanTxt = Html.fromHtml(text ?: "").toString()

        API.analyze(ContextProvider.currentText, text, API.emptyResponse)

        // The archive value decides what is stored: 0 stores both sides, -1 stores only the user
        // text, and a positive value stores only the reply.
        if (archive == 0 || archive == -1) {
            if (ContextProvider.currentText != null && ContextProvider.currentText !!.isNotEmpty()) {
                // 1 marks a message from the user
                conversationRepository.addMessage(ConversationItem(ContextProvider.currentText, 1))
                ContextProvider.currentText = null
            }
        }

        // A null or empty reply resumes listening at once. The user text has already been archived
        // above.
        if (text == null || text.isEmpty()) {
            CoreService.listenForce()
            return
        }

        // The reply goes to a new MainActivity through an intent extra and the static buffer, and
        // is not archived as Vision's message here.
        if (!MainActivity.isRunning) {
            val activityIntent = Intent(context, MainActivity::class.java)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activityIntent.putExtra("text", text)

            MainActivity.bufforedResponse = text
            context.startActivity(activityIntent)
        } else {
            visionResponseAction(cleanTxt)
            if (text.isNotEmpty() && archive >= 0) {
                // 0 marks a message from Vision
                conversationRepository.addMessage(ConversationItem(text, 0))
            }
        }

    }

    private fun visionSpeak(text: String) {
        CoreService.on(Speaker::class.java) {
            speaker -> speaker.speak(text)
        }
    }

    private fun visionResponseAction(text: String?) {
        if (text == null) {
            CoreService.resetForceStop()
            CoreService.self.onSpeakEnd()
            return
        }

        MainActivity.callVisionResponse()
        Log.i(TAG, "Response: $text")

        // When globally muted, the same end-of-speech reset as a null text runs, so the cycle ends
        // without speaking.
        if(CoreService.isMutedGlobally()){
            CoreService.resetForceStop()
            CoreService.self.onSpeakEnd()
            return
        }
        // CoreService.unmute runs 50 ms before visionSpeak, both on the main looper.
        Handler(Looper.getMainLooper()).postDelayed(CoreService::unmute, 200)
        Handler(Looper.getMainLooper()).postDelayed({visionSpeak(text)}, 250)
    }
}
