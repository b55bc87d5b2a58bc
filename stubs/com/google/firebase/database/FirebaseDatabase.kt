// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry serves: a small working replacement with just the members that UpdateService calls. Its
// data is the JSON file that the system property firebase.database.file names.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Modifier

class FirebaseDatabase private constructor() {
    fun getReference(path: String) = DatabaseReference(path)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val path: String) {
    /** Answers once, later on the main thread, as the real client does after its round trip. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val root = try {
                JSONObject(File(System.getProperty("firebase.database.file")).readText())
            } catch (e: Exception) {
                return@post listener.onCancelled(DatabaseError("Unable to read the database: $e"))
            }
            listener.onDataChange(DataSnapshot(root.opt(path)))
        }
    }
}

interface ValueEventListener {
    fun onDataChange(data: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val message: String)

class DataSnapshot internal constructor(private val node: Any?) {
    /**
     * Null where the node is missing; else an instance made through the class's no-arg constructor,
     * its fields filled from the node's keys. Throws where the node or a value does not fit.
     */
    fun <T> getValue(valueType: Class<T>): T? {
        if (node == null || node == JSONObject.NULL) return null
        val json = node as JSONObject
        val value = valueType.getDeclaredConstructor().newInstance()
        for (field in valueType.declaredFields) {
            if (Modifier.isStatic(field.modifiers) || !json.has(field.name)) continue
            field.isAccessible = true
            field.set(value, json.get(field.name))
        }
        return value
    }
}
