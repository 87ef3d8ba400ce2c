/*
 * Lazily creates one wrapper around the private preferences file named saveInfo and exposes typed
 * reads and writes. Each put writes one value through a shared editor and commits it synchronously
 * before returning, and commit's success flag is discarded.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

import shared.toolkit.util.AppContext;

/*
 * SP
 * */
public class PrefsStore {

    private final static String	PREFS_NAME = "saveInfo";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PrefsStore instance = null;
    /**
     * Static and assigned by the constructor, which getInstance runs once. Every read and write
     * goes through these two fields.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs  = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefsStore getInstance() {
        if ( instance == null ) {
            synchronized ( PrefsStore.class ) {
                if ( instance == null ) {
                    instance = new PrefsStore( AppContext.getContext() );
                }
            }
        }
        return instance;
    }

    /**
     * Returns the default when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    public boolean getBoolean(String pKey, boolean pDefaultValue) {
        return prefs.getBoolean(pKey, pDefaultValue);
    }

    public float getFloat(String pKey, float pDefaultValue) {
        return prefs.getFloat(pKey, pDefaultValue);
    }

    public int getInt(String pKey, int pDefaultValue) {
        return prefs.getInt(pKey, pDefaultValue);
    }

    public long getLong(String pKey, long pDefaultValue) {
        return prefs.getLong(pKey, pDefaultValue);
    }

    public String getString(String pKey, String pDefaultValue) {
        return prefs.getString(pKey, pDefaultValue);
    }

    public HashSet<String> getStringSet(String pKey, HashSet<String> pDefaultValue) {
        // The returned set comes straight from the preferences and must not be modified; write
        // changes back with putStringSet.
        return (HashSet<String>) prefs.getStringSet(pKey, pDefaultValue);
    }

    public void putBoolean(String pKey, boolean pValue) {
        // commit blocks until the value is written, and it runs after every put, so storing
        // several values costs one disk write each.
        editor.putBoolean(pKey, pValue);
        editor.commit();
    }

    public void putFloat(String pKey, float pValue) {
        editor.putFloat(pKey, pValue);
        editor.commit();
    }

    public void putInt(String pKey, int pValue) {
        editor.putInt(pKey, pValue);
        editor.commit();
    }

    public void putLong(String pKey, long pValue) {
        editor.putLong(pKey, pValue);
        editor.commit();
    }

    public void putString(String pKey, String pValue) {
        editor.putString(pKey, pValue);
        editor.commit();
    }

    public void putStringSet(String pKey, HashSet<String> pValue) {
        editor.putStringSet(pKey, pValue);
        editor.commit();
    }


}
