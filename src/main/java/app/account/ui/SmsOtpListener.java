/*
 * Receives SMS text from SmsRetrieverReceiver, takes the code after the first ": " up to the end
 * of that line, shows it in the OTPView and calls loginByOtp at once, so no button press is
 * needed.
 */
package app.account.ui;

import java.util.List;

import com.dorteren.smartinsta.OTPView;
import com.follownix.social.R;

import app.icons.SmsRetrieverReceiver;
import app.callbacks.LogHelper;
import kotlin.text.StringsKt;

/**
 * جستاری با هدف استخراج Otpحاصل از پیام دریافتی و تکمیل فرآیند ورود کاربر
 */
public final class SmsOtpListener implements SmsRetrieverReceiver.SmsListener {
    public final OtpFragment fragment;

    public SmsOtpListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSmsReceived(String smsText) {
        String prefix = "smsText: ";
        LogHelper.logMessage(prefix, smsText, "text");
        // Example: "Your code: 12345\nabc" splits into "Your code" and "12345\nabc", then the
        // second part splits at the newline, giving "12345". Text without ": " yields a single
        // element, so get(1) throws.
        List strings = StringsKt.split(smsText, new String[]{": "}, false, 0);
        strings = StringsKt.split((String) strings.get(1), new String[]{"\n"}, false, 0);
        String numberString = (String) strings.get(0);
        LogHelper.logMessage("numberString:", numberString, "text");
        ((OTPView) fragment.findCachedView(R.id.otp_view)).setText(numberString);
        fragment.loginByOtp(numberString);
    }
}
