/*
 * Handles the two profile calls of EditProfileActivity: loading the profile into the name fields
 * and saving an edited name. Both hide the activity's loading view first, whatever the outcome.
 * Both fall back to the generic try-again toast on any failure.
 */
package app.callbacks

import android.widget.EditText
import com.dorteren.smartinsta.Activity.EditProfileActivity
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Fills the name fields from the profile; an empty name stays empty. */
class EditProfileLoadCallback(private val activity: EditProfileActivity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        activity.hideLoading()
        val data = response.body()?.get("data")
        // Only a successful answer whose "data" is a JSON object fills the fields; a null body, a
        // missing "data" or non-object data shows the error toast.
        if (!response.isSuccessful || data == null || !data.isJsonObject) {
            MyApplication.showToast(activity, activity.getString(R.string.error_try_again_message))
            return
        }
        // Pairs each field with its key, so "name" fills et_name and "family" fills et_lastname;
        // an absent or JSON null value sets the field to an empty string.
        for ((id, key) in listOf(R.id.et_name to "name", R.id.et_lastname to "family")) {
            val value = data.asJsonObject.get(key)
            (activity.findCachedView(id) as EditText).setText(if (value == null || value.isJsonNull) "" else value.asString)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.hideLoading()
        MyApplication.showToast(activity, activity.getString(R.string.error_try_again_message))
    }
}

/** Reports whether the server took the new name. */
class EditProfileUpdateCallback(private val activity: EditProfileActivity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        activity.hideLoading()
        // Only the status and a non-null body are checked; the body's content is not read.
        val ok = response.isSuccessful && response.body() != null
        MyApplication.showToast(activity, activity.getString(if (ok) R.string.edit_profile_success else R.string.error_try_again_message))
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.hideLoading()
        MyApplication.showToast(activity, activity.getString(R.string.error_try_again_message))
    }
}
