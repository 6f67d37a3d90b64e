/*
 * Stores login state, flags, the user token, a cached service list and its load time in the
 * private SharedPreferences file "Prefs". One editor is created in the constructor and reused by
 * every setter, and each setter commits at once. The service list is kept as a JSON string written
 * by Gson and read back through Gson's adapter for ArrayList<ServiceItem>, following the same
 * steps as Gson.fromJson.
 */
package app.icons;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import app.model.ServiceItem;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

public final class PrefsManager {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public PrefsManager(Context context) {
        // MODE_PRIVATE limits the file to this app's user ID.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "_context.getSharedPrefer\u2026ME, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        // This single editor is shared by all setters. Because each setter commits right after its
        // put, no edit is left staged between calls.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "pref.edit()");
        this.editor = edit;
    }

    public final long getListLoadedTime() {
        // This returns 0 until a time has been saved.
        return this.prefs.getLong("list_loaded_time", 0);
    }

    public final ArrayList<ServiceItem> getServiceList() {
        Gson gson = new Gson();
        new ArrayList<>();
        // A missing key reads as "", an empty document. The result then stays null, and an empty
        // list is returned.
        String data = this.prefs.getString("service_list", "");
        // ServiceListType keeps the generic type ArrayList<ServiceItem>, which a plain class
        // literal would erase.
        Type type = new ServiceListType().getType();
        Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<ArrayList<ItemModel>>() {}.type");
        Object result = null;
        if (data != null) {
            StringReader stringReader = new StringReader(data);
            JsonReader jsonReader = new JsonReader(stringReader);
            jsonReader.setLenient(false);
            // stays 1 while the document has no first token, so an empty document yields null
            int emptyDocument = 1;
            jsonReader.setLenient(true);
            try {
                jsonReader.peek();
                emptyDocument = 0;
                // Once a first token has been seen, an EOFException means truncated JSON, such as
                // "[{". It is rethrown as JsonSyntaxException.
                result = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
            } catch (EOFException e) {
                if (emptyDocument == 0) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
            } finally {
                // Strict mode is restored before the trailing-content check below.
                jsonReader.setLenient(false);
            }
            if (result != null) {
                try {
                    // Content after the first complete value, such as "[] []", ends in an
                    // exception rather than being ignored.
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
        }
        // A JSON literal null also reads as a null result, so it too yields an empty list.
        if (result == null) {
            return new ArrayList<>();
        }
        return (ArrayList) result;
    }

    public final String getUserToken() {
        // This returns an empty string, not null, when no token has been saved.
        return this.prefs.getString("user_token", "");
    }

    public final boolean isLoggedIn() {
        return this.prefs.getBoolean("is_login", false);
    }

    public final boolean isIUser() {
        return this.prefs.getBoolean("is_i_user", false);
    }

    public final void saveServiceList(ArrayList<ServiceItem> arrayList) {
        Gson gson = new Gson();
        // Gson serializes using the list's runtime class, so the type it sees carries no element
        // type parameter.
        Class cls = arrayList.getClass();
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
            // Fields holding null are left out of the written JSON.
            jsonWriter.setSerializeNulls(false);
            gson.toJson(arrayList, cls, jsonWriter);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        String json = stringWriter.toString();
        this.editor.putString("service_list", json);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        this.editor.commit();
    }

    public final void setListLoadedTime(long time) {
        this.editor.putLong("list_loaded_time", time);
        this.editor.commit();
    }

    public final void setLoggedIn(boolean loggedIn) {
        this.editor.putBoolean("is_login", loggedIn);
        this.editor.commit();
    }

    public final void setUpdateCount(int count) {
        this.editor.putInt("update_count", count);
        this.editor.commit();
    }

    public final void setUserToken(String str) {
        // A null token throws before anything is staged in the shared editor.
        Intrinsics.checkNotNullParameter(str, "item");
        this.editor.putString("user_token", str);
        this.editor.commit();
    }

    /**
     * The subclass exists so TypeToken can read ArrayList<ServiceItem> from its generic
     * superclass.
     */
    public static final class ServiceListType extends TypeToken<ArrayList<ServiceItem>> {
    }
}
