/*
 * The app's preference store: one DataStore file per process, read and written through the
 * context it was made with.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File

private val stores = HashMap<String, DataStore<Preferences>>()

/** The process's one DataStore over the preferences file in this app's files folder. */
val Context.dataStore: DataStore<Preferences>
    get() {
        val file = File(applicationContext.filesDir, "datastore/app_preferences.preferences_pb")
        return synchronized(stores) {
            stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
        }
    }

/** Stores preferences in [context]'s DataStore. */
class PreferencesStore(val context: Context) {

    /** Returns once [value] is written under [key]. */
    suspend fun writeString(key: String, value: String) {
        context.dataStore.edit { preferences -> preferences[stringPreferencesKey(key)] = value }
    }
}
