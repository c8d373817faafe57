/*
 * Loads the bundled commands.json from assets on a coroutine and, when its "date" differs from the
 * last recorded import, replaces four tables with its contents. Parse tasks on an eight-thread
 * pool turn each entry of the four arrays into a model or a Definition insert and collect them
 * into two synchronized lists, which are then written in one database transaction. The last sync
 * time and import date are stored only after that write. The listener's onFinish runs however the
 * coroutine ends, whether it finishes, is skipped, times out or throws.
 */
package com.welrivex.helpers

import android.content.Context
import android.util.Log
import com.reactiveandroid.Model
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.query.Delete
import com.reactiveandroid.query.Insert
import com.welrivex.AppDatabase
import com.welrivex.Vision
import com.welrivex.models.AbsoluteCommand
import com.welrivex.models.Definition
import com.welrivex.models.MemoryCommand
import com.welrivex.models.SilenceCommand
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class CommandImport {
    private val TAG = "CommandImport"
    private var startTime: Long = 0
    private lateinit var executor: ExecutorService
    internal val executed = AtomicInteger(0)
    /**
     * Sum of the lengths of the arrays that exist, including entries that are not objects and are
     * later dropped, so it can exceed executed: arrays of 10 and 5 with one non-object entry give
     * 15 against 14.
     */
    private var toExecute: Int = 0
    private lateinit var json: JSONObject
    /**
     * Pool threads add to this and to inserts at the same time, so the order of items depends on
     * which task finishes first.
     */
    internal val data: MutableList<Model> = Collections.synchronizedList(ArrayList())
    internal val inserts: MutableList<Insert.Values<Definition>> = Collections.synchronizedList(ArrayList())

    // Import when nothing was synced yet or the bundled file's date differs from the last import
    private fun shouldImport(date: String): Boolean {
        Log.i(TAG, Vision.lastSync() + " " + date + " " + Vision.getLastCommandImport())
        return "" == Vision.lastSync() || date != Vision.getLastCommandImport()
    }

    interface Listener {
        fun onFinish()
    }

    fun execute(context: Context, listener: Listener) {
        GlobalScope.launch {
            startTime = System.currentTimeMillis()
            // A new pool is made on each run because the shutdown below leaves a pool unable to
            // take tasks.
            executor = Executors.newFixedThreadPool(8)
            toExecute = 0
            val read = withContext(Dispatchers.IO) {
                context.assets.open("commands.json").bufferedReader().use {
                    it.readText()
                }
            }
            // Must be assigned before importCommands, which reads this field.
            json = withContext(Dispatchers.Default) {
                JSONObject(read)
            }
            Log.d(TAG, "Read, duration: ${duration()}ms")
            val date = json.optString("date")
            if (!shouldImport(date)) {
                Log.e(TAG, "Command import interrupted, lastSync not null")
                // invokeOnCompletion below tells the listener, as on every other way out.
                return@launch
            }
            // These deletes run outside the later transaction, so a run that stops after this
            // point leaves the four tables empty until a later import completes.
            withContext(Dispatchers.IO) {
                Delete.from(Definition::class.java).execute()
                Delete.from(MemoryCommand::class.java).execute()
                Delete.from(AbsoluteCommand::class.java).execute()
                Delete.from(SilenceCommand::class.java).execute()
            }
            Log.d(TAG, "Delete, duration: ${duration()}ms")

            // Each call only queues tasks and returns, so parsing may still be running when this
            // block ends.
            withContext(Dispatchers.Default) {
                importCommands("commands")
                importCommands("memoryCommands")
                importCommands("commands_absolute")
                importCommands("commands_silence")
            }

            // Lets already queued tasks finish but refuses new ones, which awaitTermination needs
            // in order to return true.
            executor.shutdown()
            // Waits up to 60 seconds for the parse tasks. Past that the import stops unfinished and
            // its date is not stored, so the next start imports again.
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) return@launch
            Log.d(TAG, "Parse, duration: ${duration()}ms")
            withContext(Dispatchers.IO) {
                ReActiveAndroid.getDatabase(AppDatabase::class.java).beginTransaction()
                // Definitions go in first through the prepared statements, then the other models
                // through save, all inside the same transaction.
                inserts.forEach {
                    it?.execute()
                    it?.let { executed.incrementAndGet() }
                }
                data.forEach {
                    it?.save()
                    it?.let { executed.incrementAndGet() }
                }
                ReActiveAndroid.getDatabase(AppDatabase::class.java).writableDatabase.setTransactionSuccessful()
                ReActiveAndroid.getDatabase(AppDatabase::class.java).endTransaction()
            }
            Log.d(TAG, "End, duration: ${duration()}ms, to execute: $toExecute, executed: ${executed.get()}")
            // If the date does not fit this pattern, parse throws, so the import date below is not
            // stored, the listener still runs and the next start imports again.
            Vision.setLastSync(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date))
            Vision.setLastCommandImport(date)
        }.invokeOnCompletion {
            listener.onFinish()
        }
    }

    fun duration(): Long {
        return System.currentTimeMillis() - startTime
    }

    /**
     * A missing key, or one whose value is not an array, queues nothing; otherwise each index gets
     * its own task.
     */
    internal fun importCommands(type: String) {
        val commands: JSONArray = json.optJSONArray(type) ?: return
        toExecute += commands.length()
        for (i in 0 until commands.length()) {
            executor.execute {
                // optJSONObject gives null for an entry that is not an object, and
                // importSingleCommand then drops it.
                importSingleCommand(type, commands.optJSONObject(i))
            }
        }
    }

    private fun importSingleCommand(type: String, json: JSONObject?) {
        if (json == null) return
        // A type that is not listed here adds nothing.
        when (type) {
            "memoryCommands" -> data.add(MemoryCommand(json))
            "commands" -> prepareCommandInsert(json)
            "commands_silence" -> data.add(SilenceCommand(json))
            "commands_absolute" -> data.add(AbsoluteCommand(json))
        }
    }

    /**
     * triggers holds the key lowercased and passed through deAccent. lang is stored as 1 for "pl"
     * and 0 for any other value, and counter starts at 0.
     */
    private fun prepareCommandInsert(json: JSONObject) {
        inserts.add(
            Insert.into(Definition::class.java).columns(
                "id", "name", "triggers", "content", "canEdit", "doNotArchive", "lang", "counter"
            ).values(
                json.optLong("id"), json.optString("key"), CommandUtils.deAccent(json.optString("key", "").toLowerCase()),
                json.optString("value"), false, json.optBoolean("do_not_archive"),
                if ("pl" == json.optString("lang")) 1 else 0, 0
            )
        )
    }
}
