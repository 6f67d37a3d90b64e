/*
 * Handles the reply to the request sent from LoginPasswordFragment, replacing that fragment with
 * OtpFragment when the reply succeeds with a non-empty body. The body's content is not read, so
 * any successful reply moves on, and an error status or empty body shows the invalid-number toast.
 * A network failure is handed to the parent's showTryAgainError.
 */
package app.account.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginOtpCallback(private val parent: LoginPasswordFragment, val phoneNumber: String) :
    Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>,
        response: Response<JsonObject?>
    ) {
        // Dismissing before the view check means the dialog closes even when the reply arrives
        // after the screen is gone.
        parent.loadingDialog!!.dismiss()
        // A reply that comes after the fragment's view is gone is dropped.
        parent.view ?: return
        if (!response.isSuccessful || response.body() == null) {
            parent.loadingDialog!!.dismiss()
            MyApplication.showToast(
                parent.requireContext(),
                parent.getString(R.string.error_invalid_number)
            )
            return
        }
        val bundle = Bundle()
        // The number is passed on under the key that OtpFragment reads in onCreateView.
        bundle.putString("number", phoneNumber)
        val newFragment: Fragment = OtpFragment()
        newFragment.arguments = bundle
        val fragmentManager: FragmentManager =
            parent.activity!!.supportFragmentManager
        val fragmentTransaction: FragmentTransaction =
            fragmentManager.beginTransaction()
        // The parent is swapped out in its own container, and commitAllowingStateLoss lets this
        // run after the activity's state has been saved.
        fragmentTransaction.replace(
            (parent.view!!.parent as ViewGroup).id,
            newFragment
        )
        fragmentTransaction.commitAllowingStateLoss()
    }
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        parent.showTryAgainError()
    }
}
