/*
 * Shows the signed-in user's profile: onViewCreated styles the status bar, builds the loading
 * dialog and the PrefsManager session, then calls loadProfile, which sends the stored token to the
 * profile endpoint through the Retrofit instance shared in Dispatchers.retrofit. A successful
 * reply fills the name, mobile and credit views, keeps the referral code, and caches the raw
 * credit amount in MyApplication.userCredit for StoreFragment. An unsuccessful or empty reply
 * clears the session and restarts at SplashActivity. onResume reloads only when
 * MyApplication.creditChanged is set, and clears the flag first. Both lateinit fields must be set
 * before loadProfile runs.
 */
package com.dorteren.smartinsta.Fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import api.ApiService
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.dorteren.smartinsta.Activity.SplashActivity
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import app.loading.LoadingDialog
import app.icons.PrefsManager
import app.icons.Dispatchers
import app.account.ui.ProfileClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import app.callbacks.ApiBuilderFactory
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class ProfileFragment : Fragment() {
    @JvmField
    var referralCode = "-"

    lateinit var sessionManager: PrefsManager
    lateinit var loadingDialog: LoadingDialog
    /**
     * Shows the blocking dialog, then enqueues the request and returns; the callbacks run later,
     * so the edit button listener at the end is attached before any reply arrives. Needs a live
     * view, since requireView is called at the end.
     */
    fun loadProfile() {
        loadingDialog.show()
        //Retrofit Service
        if (Dispatchers.retrofit == null) {
            // Create a retrofit for requesting data from api rest
            var retrofit = ApiBuilderFactory.createApiBuilder("https://api.example")
            val converterFactory = GsonConverterFactory.create()
            retrofit.addConverterFactory(converterFactory)
            Dispatchers.retrofit = retrofit.build()
        }
        // Dispatchers.retrofit is shared with StoreFragment, so whichever screen runs first builds
        // it; after the block above it is non-null, which is what the !! on the apiService rests
        // on.
        val apiService = Dispatchers.retrofit?.create(ApiService::class.java)
        MyApplication.logDebug(ProfileFragment::class.java,  "apiUrl: /public/api/user/profile")
        MyApplication.logDebug(ProfileFragment::class.java,  "token: ***")
        val call = apiService!!.getProfile("/public/api/user/profile", sessionManager.userToken)
        call.enqueue(object : Callback<JsonObject> {
            // The dialog is dismissed before the view check so that it closes even when the reply
            // arrives after the screen is gone.
            override fun onResponse(call: Call<JsonObject?>?, response: Response<JsonObject?>?) {
                // Handle the response here
                loadingDialog.dismiss()
                // A reply that comes after the user left this screen finds no view, and is dropped.
                view ?: return
                if (response?.isSuccessful == true) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        // Process the response body
                        val data = responseBody["data"].asJsonObject

                        // A JSON null name or family becomes an empty string, so a name "A" with a
                        // null family renders as "A " with a trailing space.
                        val name = if(data["name"] !is JsonNull){
                            data["name"].asString
                        }else{
                            ""
                        }
                        val family = if(data["family"] !is JsonNull){
                            data["family"].asString
                        }else{
                            ""
                        }
                        // When code is JSON null, referralCode keeps its previous value, which is
                        // "-" on the first load.
                        if(data["code"] !is JsonNull){
                            referralCode = data["code"].asString
                        }
                        val mobile = data["mobile"].asString
                        val creditAmount = data["credit_amount"].asString
                        // Convert the number using DecimalFormat
                        val formatter: DecimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
                        // With Locale.US and the pattern #,### an amount string of "1234567"
                        // prints as 1,234,567, with no decimal part.
                        formatter.applyPattern("#,###")


                        // The placeholder string appears only when both parts are empty.
                        if(name == "" && family == ""){
                            requireView().findViewById<TextView>(R.id.tv_name).text = getString(R.string.no_name)
                        } else{
                            requireView().findViewById<TextView>(R.id.tv_name).text = "$name $family"
                        }

                        requireView().findViewById<TextView>(R.id.tv_number).text = mobile
                        requireView().findViewById<TextView>(R.id.tv_credit).text = "${getString(R.string.your_credit)}: ${formatter.format(creditAmount.toDouble())} ${getString(R.string.toman)}"
                        // StoreFragment.onStart shows MyApplication.userCredit as the credit when
                        // it is non-empty, so storing the amount here lets that screen skip its
                        // own request.
                        MyApplication.userCredit = creditAmount
                        // Returning here skips the logout path below, which runs for a non-success
                        // status or an empty body.
                        return
                    }
                }
                // Failed or empty response: log out and go back to the splash screen
                showErrorMessage()
                // The token and the logged-in flag are both cleared before SplashActivity starts,
                // so the next screen sees a signed-out session.
                sessionManager.userToken = ""
                sessionManager.isLoggedIn = false

                val intent = Intent(context, SplashActivity::class.java)
                startActivity(intent)
                activity!!.finish()
            }

            // A network failure only shows the error toast and keeps the session, unlike an
            // unsuccessful reply above.
            override fun onFailure(call: Call<JsonObject?>, error: Throwable) {
                loadingDialog.dismiss()
                view ?: return
                showErrorMessage()
            }
        })

        val editButton = requireView().findViewById<ImageView>(R.id.iv_edit)
        // Each call sets a fresh listener, so repeated loads replace the handler rather than add
        // another.
        editButton.setOnClickListener(ProfileClickListener(this,0))
    }


    /**
     * Closing the dialog here keeps it from outliving the view; a reply that comes later finds no
     * view and returns early.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * The flag is cleared before loading so one change triggers one reload; the first load comes
     * from onViewCreated, not from here.
     */
    override fun onResume() {
        super.onResume()
        if(MyApplication.creditChanged){
            MyApplication.creditChanged = false
            loadProfile()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns off the translucent status bar and paints it with purple_500 so the bar matches
        // this screen.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.purple_500)
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Inflate the custom layout for the dialog
        val dialogBuilder = LoadingDialog(requireActivity(), null)

        val builder = AlertDialog.Builder(dialogBuilder.activity)
        val inflater = LayoutInflater.from(dialogBuilder.activity).inflate(R.layout.loading_view, null)

        dialogBuilder.loadingView = inflater.findViewById(R.id.loading_view)

        builder.setView(inflater)
        builder.setCancelable(false)

        dialogBuilder.dialog = builder.create()

        loadingDialog = dialogBuilder

        // sessionManager and loadingDialog must both be set before loadProfile, which uses them at
        // once.
        sessionManager = PrefsManager(requireContext())
        loadProfile()

        requireView().findViewById<TextView>(R.id.tv_version).typeface = Typeface.createFromAsset(requireContext().assets,"fonts/font_english.ttf")
        requireView().findViewById<TextView>(R.id.tv_version).text = "Version: 1.7"


        val layoutCredit = requireView().findViewById<LinearLayout>(R.id.ll_credit)
        // Each row gets a ProfileClickListener with its own index from 1 to 6; the edit icon uses
        // 0 in loadProfile.
        layoutCredit.setOnClickListener(ProfileClickListener(this,1))

        val layoutReferral = requireView().findViewById<LinearLayout>(R.id.ll_referral)
        layoutReferral.setOnClickListener(ProfileClickListener(this,2))

        val layoutTransactions = requireView().findViewById<LinearLayout>(R.id.ll_transaction)
        layoutTransactions.setOnClickListener(ProfileClickListener(this,3))

        val layoutOrders = requireView().findViewById<LinearLayout>(R.id.ll_order)
        layoutOrders.setOnClickListener(ProfileClickListener(this,4))

        val layoutSupport = requireView().findViewById<LinearLayout>(R.id.ll_support)
        layoutSupport.setOnClickListener(ProfileClickListener(this,5))

        val layoutLogout = requireView().findViewById<LinearLayout>(R.id.ll_logout)
        layoutLogout.setOnClickListener(ProfileClickListener(this,6))
    }
    fun showErrorMessage() {
        // requireContext throws when the fragment is detached; both network callbacks check the
        // view before calling this.
        MyApplication.showToast(requireContext(), getString(R.string.error_try_again_message))
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }


}
