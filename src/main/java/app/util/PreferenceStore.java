/*
 * Wraps one SharedPreferences file with typed getters and setters and with Gson-based object
 * storage. A single static instance is kept for the most recently requested file name. Asking for
 * another name replaces it, and earlier references keep pointing at their own file. Each put
 * writes through the shared editor and applies at once, while commit and clearAll write
 * synchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class PreferenceStore {
    private static Gson gson;
    private static PreferenceStore instance;
    private static Gson prettyGson;
    private static String currentName;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private PreferenceStore(Context context, String name) {
        // The application context is taken, so the store does not hold on to an activity passed
        // in.
        this.prefs = context.getApplicationContext().getSharedPreferences(name, 0);
        this.editor = this.prefs.edit();
        this.editor.apply();
    }

    public static PreferenceStore getPuzzleStore(Context context) {
        instance = PreferenceStore.getStore(context, "preference_puzzle");
        return instance;
    }

    public static PreferenceStore getInstance(Context context) {
        return getPuzzleStore(context);
    }

    public static PreferenceStore getStore(Context context, String name) {
        // A store is rebuilt whenever the name differs from the last one. For example, calling
        // with "a", then "b", then "a" builds three stores, because only the last name is
        // remembered.
        if ((instance == null) || (!name.equals(currentName))) {
            instance = new PreferenceStore(context, name);
            currentName = name;
        }

        // gson is created here, not in the constructor. Every instance comes from getStore, so it
        // is set before getObject or putJson can run.
        if (gson == null) {
            gson = new Gson();
        }
        return instance;
    }

    public boolean commit() {
        return editor.commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key) {
        // With no default given, a missing boolean reads as true.
        return getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public <T> T getObject(String key, Class<T> type) {
        String value = prefs.getString(key, "");
        // A missing key and a stored empty string both return null.
        if ((value != null) && (!value.equals(""))) {
            return gson.fromJson(value, type);
        }
        return null;
    }

    public <T> T getObject(String key, Type typeOfT) {
        String value = prefs.getString(key, "");
        if ((value != null) && (!value.equals(""))) {
            return gson.fromJson(value, typeOfT);
        }
        return null;
    }

    public <T> T getObjectByType(String key, Type typeOfT) {
        return getObject(key, typeOfT);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public String putJson(String key, Object value) {
        // The JSON text is returned as well as stored, so callers get exactly what was written.
        String asString = gson.toJson(value);
        editor.putString(key, asString);
        editor.apply();
        return asString;
    }

    public String putJsonPretty(String key, Object value) {
        // The pretty-printing Gson is built on first use and then shared. getObject still reads
        // its output because whitespace does not change the parsed JSON.
        if (prettyGson == null) {
            prettyGson = new GsonBuilder().setPrettyPrinting().create();
        }
        String asString = prettyGson.toJson(value);
        editor.putString(key, asString);
        editor.apply();
        return asString;
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void clearAll() {
        // Clears every key in this file and commits synchronously. The commit result is not
        // returned.
        editor.clear();
        editor.commit();
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
