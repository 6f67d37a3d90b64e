/*
 * Handles the server's reply to the phone-number check started from LoginNumberFragment, closing
 * the parent's loading dialog and then moving on to the next login step or showing a toast. The
 * reply's data.type picks the next screen, which gets the number under the "number" argument and
 * replaces the parent in its container. A network failure only shows the try-again toast. The
 * parent's loadingDialog must be set before the request is enqueued, because every path dismisses
 * it.
 */
package app.account.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginNumberCallback(private val parent: LoginNumberFragment, val phoneNumber: String) :
    Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // The dialog is dismissed before the view check, so it closes even when a late reply is
        // dropped.
        parent.loadingDialog!!.dismiss()
        // A reply that comes after the fragment's view is gone (the screen turned or closed) is
        // dropped.
        parent.view ?: return
        if (!response.isSuccessful || response.body() == null) {
            parent.loadingDialog!!.dismiss()
            MyApplication.showToast(
                parent.requireContext(),
                parent.getString(R.string.error_invalid_number)
            )
            return
        }

        // The body must hold a "data" object with a string "type" field.
        val jsonResponse = response.body()!!.get("data").asJsonObject
        val userType = jsonResponse.get("type").asString
        // For example, type "is_new" leads to OtpFragment, while "is_old" or any other value leads
        // to LoginPasswordFragment.
        val newFragment =
            if (userType == "is_new") OtpFragment() else LoginPasswordFragment()

        val bundle = Bundle()
        // OtpFragment reads its phone number from this "number" key in onCreateView.
        bundle.putString("number", phoneNumber)
        newFragment.arguments = bundle

        val fragmentManager: FragmentManager =
            parent.activity!!.supportFragmentManager
        val fragmentTransaction: FragmentTransaction =
            fragmentManager.beginTransaction()
        // Replaces the parent fragment inside its own container, also when the app is in the
        // background and its state is already saved.
        fragmentTransaction.replace(
            (parent.view!!.parent as ViewGroup).id,
            newFragment
        )
        fragmentTransaction.commitAllowingStateLoss()
    }


    /**
     * As in onResponse, the dialog closes first and the toast is skipped once the view is gone.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        parent.loadingDialog!!.dismiss()
        parent.view ?: return
        MyApplication.showToast(
            parent.requireContext(),
            parent.getString(R.string.error_try_again_message)
        )
    }
}
