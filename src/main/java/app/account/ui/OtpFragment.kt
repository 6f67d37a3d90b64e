/*
 * Runs the code-entry screen: it listens for the verification SMS, counts down before a resend is
 * offered, and posts the entered code to the login-by-otp endpoint. onViewCreated builds the
 * loading dialog, PrefsManager, SMS receiver and timer, and onResume and onPause register and
 * unregister that receiver, so these fields are set before any lifecycle callback uses them.
 * OTPView's finish listener calls loginByOtp, and SmsOtpListener and OtpClickListener are each
 * given this fragment. On success the bearer token is saved, and the reply's type decides between
 * MainActivity and SetPasswordFragment.
 */
package app.account.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import api.ApiService
import app.callbacks.ApiBuilderFactory
import app.callbacks.JsonHelper
import app.icons.Dispatchers
import app.icons.PrefsManager
import app.icons.SmsRetrieverReceiver
import app.loading.LoadingDialog
import com.dorteren.smartinsta.Activity.MainActivity
import com.dorteren.smartinsta.MyApplication
import com.dorteren.smartinsta.OTPView
import com.follownix.social.R
import com.github.loadingview.LoadingView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

class OtpFragment: Fragment() {
    /**
     * Filled from the "number" argument in onCreateView, and null if the caller did not set it.
     */
    @JvmField
    var phoneNumber: String? = null
    private var sessionManager: PrefsManager? = null
    private var resendTimer: CountDownTimer? = null
    private var smsReceiver: SmsRetrieverReceiver? = null
    private var smsIntentFilter : IntentFilter? = null
    /**
     * Null until onViewCreated builds it, so loginByOtp and showRetryError must not run before
     * then.
     */
    @JvmField
    var loadingDialog: LoadingDialog? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        phoneNumber = requireArguments().getString("number")
        return inflater.inflate(R.layout.fragment_login_code, container, false)
    }
    /**
     * Shows the dialog, then builds the payload and enqueues the post, with the reply handled on
     * the callback below. Only the code and the device id are added here, and any other fields
     * come from JsonHelper.createPayload.
     */
    fun loginByOtp(verifyCode: String){
        loadingDialog!!.show()
        // The device's ANDROID_ID is sent as the device_name field.
        val deviceId = Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
        // The shared Retrofit instance is created on first use
        if (Dispatchers.retrofit == null) {
            val builder = ApiBuilderFactory.createApiBuilder("https://api.example")
            builder.addConverterFactory(GsonConverterFactory.create())
            Dispatchers.retrofit = builder.build()
        }
        val apiService = Dispatchers.retrofit?.create(ApiService::class.java)
        val jasonBody = JsonHelper.createPayload(
            MyApplication.Companion,
            OtpFragment::class.java,
            "apiUrl: /public/api/login-by-otp"
        )
        jasonBody.addProperty("otp", verifyCode)
        jasonBody.addProperty("device_name", deviceId)
        MyApplication.logDebug(OtpFragment::class.java, "jasonBody: $jasonBody")

        apiService!!.postJson("/public/api/login-by-otp", jasonBody).enqueue(object:
            Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                loadingDialog!!.dismiss()
                if (response.isSuccessful && response.body() != null){
                    // A successful body must hold "data" with string "token" and "type" fields.
                    val jsonResponse = response.body()!!.get("data").asJsonObject
                    val token = jsonResponse.get("token").asString
                    val userType = jsonResponse.get("type").asString
                    // The raw token is stored with its scheme prefix, so a token "abc" is saved as
                    // "Bearer abc".
                    sessionManager!!.setUserToken("Bearer $token")
                    // Only "is_old" sets the logged-in flag and opens MainActivity. Finishing this
                    // activity means Back does not return to the login screens.
                    if (userType == "is_old"){
                        sessionManager!!.setLoggedIn(true)
                        startActivity(Intent(requireContext(), MainActivity::class.java))
                        requireActivity().finish()
                    }else{
                        // Any other type keeps the stored token without the logged-in flag, and
                        // the user moves on to set a password in the same container.
                        val fragment: Fragment = SetPasswordFragment()
                        val fragmentManager: FragmentManager =
                            activity!!.supportFragmentManager
                        val fragmentTransaction: FragmentTransaction =
                            fragmentManager.beginTransaction()
                        fragmentTransaction.replace(
                            (view!!.parent as ViewGroup).id,
                            fragment
                        )
                        fragmentTransaction.commit()
                    }
                }else{
                    loadingDialog!!.dismiss()
                    MyApplication.showToast(requireContext(), getString(R.string.error_invalid_code))
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                showRetryError()
            }
        })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading dialog is assembled by hand, as an AlertDialog around the loading_view
        // layout whose LoadingView is kept on the LoadingDialog.
        val dialog = LoadingDialog(requireActivity(), null)
        val builder = AlertDialog.Builder(dialog.activity)
        val dialogView = LayoutInflater.from(dialog.activity).inflate(R.layout.loading_view, null)
        dialog.loadingView = dialogView.findViewById<LoadingView>(R.id.loading_view)
        builder.setView(dialogView)
        // Being non-cancelable, the dialog cannot be dismissed by the user while a request is
        // running. Only the code's dismiss calls close it.
        builder.setCancelable(false)
        dialog.dialog = builder.create()
        loadingDialog = dialog
        sessionManager =  PrefsManager(requireContext())
        // Start listening for the verification SMS
        val client: SmsRetrieverClient = SmsRetriever.getClient(requireActivity())
        // Starts the retriever's listening window. The matching SMS_RETRIEVED_ACTION broadcast
        // reaches the receiver only while it is registered in onResume.
        client.startSmsRetriever()
        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        val receiver = SmsRetrieverReceiver()
        smsReceiver = receiver
        // The receiver forwards what it receives to an SmsOtpListener that holds this fragment.
        receiver.listener = SmsOtpListener(this)
        val customFont = Typeface.createFromAsset(requireContext().assets, "fonts/font_bold.ttf")
        view.findViewById<TextView>(R.id.tv_title).typeface = customFont
        view.findViewById<TextView>(R.id.tv_submit).typeface = customFont
        // The countdown runs for 120 s in 1 s ticks. For example, at 45,300 ms left the label
        // shows the resend_sms_time text followed by " 45", because of integer division.
        resendTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisRemaining: Long) {
                val secondsRemaining = millisRemaining / 1000
                requireView().findViewById<TextView>(R.id.tv_resend_time).text = getText(R.string.resend_sms_time).toString() + " $secondsRemaining"
            }
            // When the countdown ends, the resend link replaces the countdown label.
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tv_resend).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_resend_time).visibility = View.GONE
            }
        }
        startResendTimer()
        val otpView = view.findViewById<OTPView>(R.id.otp_view)
        // OTPView hands over the entered code when input finishes, and the login request starts
        // without needing a tap on submit.
        otpView.setOnFinishListener { s ->
            loginByOtp(s)
        }
        // Both buttons share one listener class, told apart by the second argument: 0 for submit
        // and 1 for resend.
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener(OtpClickListener(this, 0))
        view.findViewById<TextView>(R.id.tv_resend).setOnClickListener(OtpClickListener(this, 1))
    }
    /**
     * Hides the resend link, shows the countdown label and starts the timer. It needs the view to
     * exist and resendTimer to be set, so it is called only after onViewCreated has built the
     * timer.
     */
    fun startResendTimer(){
        requireView().findViewById<TextView>(R.id.tv_resend).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_resend_time).visibility = View.VISIBLE
        resendTimer!!.start()
    }
    /**
     * This is the shared failure path for loginByOtp: it dismisses the dialog and shows the
     * generic try-again toast.
     */
    fun showRetryError(){
        loadingDialog!!.dismiss()
        MyApplication.showToast(requireContext(), getString(R.string.error_try_again_message))
    }
    /** The view with this id in this fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * The receiver is unregistered on each pause, matching the registration in onResume, so SMS
     * broadcasts reach it only while the screen is in front.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(smsReceiver)
    }
    override fun onResume() {
        super.onResume()
        requireActivity().registerReceiver(smsReceiver, smsIntentFilter)
    }
    override fun onDestroy() {
        super.onDestroy()
        MyApplication.logDebug(OtpFragment::class.java, "onDestroy")
        // Cancelling stops any further onTick or onFinish calls from this timer.
        resendTimer!!.cancel()
    }
}
