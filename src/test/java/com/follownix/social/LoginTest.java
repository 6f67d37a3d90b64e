/*
 * Drives LoginActivity's screens end to end against the test server from ShopTestCase. A number is
 * submitted first. The flow then branches to a code screen for a new number or a password screen
 * for a known one, and it ends in MainActivity with the login saved. Each test gets a fresh
 * activity and a fresh mobile number from openLogin. The test reads the codes the server issued
 * from server.otps, as a user would read them from an SMS. Screen changes follow server replies,
 * so the tests wait for the next fragment instead of checking at once.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorteren.smartinsta.Activity.DescActivity;
import com.dorteren.smartinsta.Activity.LoginActivity;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.OTPView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.account.ui.LoginNumberFragment;
import app.account.ui.LoginPasswordFragment;
import app.account.ui.OtpFragment;
import app.account.ui.SetPasswordFragment;
import app.icons.PrefsManager;

public class LoginTest extends ShopTestCase {
    /**
     * Static, so the counter keeps climbing across the new instance JUnit creates for each test:
     * the first test uses 09121000000, the next 09121000001, and no test meets a number an earlier
     * one registered.
     */
    private static int next = 1000000;
    private LoginActivity activity;
    private String mobile;

    @Before
    public void openLogin() {
        mobile = "0912" + (next++);
        // setup() takes the activity through create, start and resume, so its first fragment is
        // already attached when a test begins.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Fragment screen() {
        // Returns whatever fragment fills login_container now; while a reply is pending this can
        // still be the previous step.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void waitForScreen(Class<? extends Fragment> type) {
        // The view is checked too because the fragment can be found in the manager before its view
        // exists, and looking up fields by id would then find nothing.
        waitFor(() -> type.isInstance(screen()) && screen().getView() != null);
    }

    private void submitNumber() {
        type(R.id.et_number, mobile);
        click(R.id.tv_submit);
    }

    private void assertOpensMain() {
        waitFor(activity::isFinishing);
        // A finished login both finishes this activity and starts MainActivity, and the logged-in
        // flag must already be saved by then.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(new PrefsManager(activity).isLoggedIn());
    }

    @Test
    public void aNewNumberGoesThroughTheCodeAndSetPasswordToMain() {
        submitNumber();
        waitForScreen(OtpFragment.class);
        ((OTPView) activity.findViewById(R.id.otp_view)).setText(server.otps.get(mobile));
        click(R.id.tv_submit);
        waitForScreen(SetPasswordFragment.class);
        type(R.id.et_password1, "secret-123");
        type(R.id.et_password2, "secret-123");
        click(R.id.tv_submit);
        assertOpensMain();
        // The chosen password reaches the server unchanged, and the token is saved with its Bearer
        // prefix.
        assertEquals("secret-123", server.users.get(mobile).password);
        assertTrue(new PrefsManager(activity).getUserToken().startsWith("Bearer "));
    }

    @Test
    public void aTurnOrAStopWhileTheNumberIsCheckedKeepsTheLoginStep() {
        // The controller is kept because recreate, pause and stop act on it; recreate returns a
        // new activity, so the field is reassigned or the helpers would search the destroyed one.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = login.get();
        // The reply finds the turned screen's new fragment in place of the one that asked.
        answerAfter(() -> {
            submitNumber();
            activity = login.recreate().get();
        });
        // Checked at once, not waited for: after the turn the new activity still shows the number
        // step.
        assertTrue(screen() instanceof LoginNumberFragment);
        // The reply comes while the app is in the background; the code step shows on return.
        answerAfter(() -> {
            submitNumber();
            login.pause().stop();
        });
        // Coming back to the foreground lets the held code step show; a turn after that must keep
        // the code step rather than fall back to the number screen.
        login.restart().resume();
        waitForScreen(OtpFragment.class);
        activity = login.recreate().get();
        waitForScreen(OtpFragment.class);
    }

    @Test
    public void anOldNumberGoesThroughThePasswordToMain() {
        server.createUser(mobile, "password-1", 0);
        submitNumber();
        waitForScreen(LoginPasswordFragment.class);
        // A known number is asked for its password, so the server issues no code for it.
        assertFalse(server.otps.containsKey(mobile));
        type(R.id.et_password, "password-2");
        click(R.id.tv_submit);
        // A wrong password leaves the screen in place with an error toast, and the right one typed
        // into the same field then logs in.
        waitFor(() -> toastIs(R.string.error_invalid_password));
        type(R.id.et_password, "password-1");
        click(R.id.tv_submit);
        assertOpensMain();
    }

    @Test
    public void forgotPasswordReachesTheCodeScreenAndTheCodeLogsIn() {
        server.createUser(mobile, "password-1", 0);
        submitNumber();
        waitForScreen(LoginPasswordFragment.class);
        // Forgetting the password switches the known number onto the code path, and a correct code
        // logs straight in without setting a password.
        click(R.id.tv_forgot_password);
        waitForScreen(OtpFragment.class);
        ((OTPView) activity.findViewById(R.id.otp_view)).setText(server.otps.get(mobile));
        click(R.id.tv_submit);
        assertOpensMain();
    }

    @Test
    public void aResendMakesANewCodeThatLogsIn() {
        submitNumber();
        waitForScreen(OtpFragment.class);
        String first = server.otps.get(mobile);
        click(R.id.tv_resend);
        // The test waits until the server holds a different code; meanwhile the resend link gives
        // way to its countdown.
        waitFor(() -> !first.equals(server.otps.get(mobile)));
        assertTrue(shown(activity, R.id.tv_resend_time));
        ((OTPView) activity.findViewById(R.id.otp_view)).setText(first);
        click(R.id.tv_submit);
        waitFor(() -> toastIs(R.string.error_invalid_code));
        ((OTPView) activity.findViewById(R.id.otp_view)).setText(server.otps.get(mobile));
        click(R.id.tv_submit);
        waitForScreen(SetPasswordFragment.class);
    }

    @Test
    public void shortOrMismatchedInputSendsNothing() {
        type(R.id.et_number, "123");
        click(R.id.tv_submit);
        waitFor(() -> toastIs(R.string.error_invalid_number));
        submitNumber();
        waitForScreen(OtpFragment.class);
        // Requests are counted from here, so the checks below prove the form refuses bad input
        // without calling the server.
        int requests = server.requests.get();
        ((OTPView) activity.findViewById(R.id.otp_view)).setText("1234");
        click(R.id.tv_submit);
        assertTrue(toastIs(R.string.wrong_input_code));
        assertEquals(requests, server.requests.get());
        ((OTPView) activity.findViewById(R.id.otp_view)).setText(server.otps.get(mobile));
        click(R.id.tv_submit);
        waitForScreen(SetPasswordFragment.class);
        requests = server.requests.get();
        // "short" has five characters, too few for the form; the mismatched pair after it is
        // refused too, and neither sends a request nor leaves the screen.
        type(R.id.et_password1, "short");
        type(R.id.et_password2, "short");
        click(R.id.tv_submit);
        assertTrue(toastIs(R.string.wrong_password_char_number));
        type(R.id.et_password1, "secret-123");
        type(R.id.et_password2, "secret-124");
        click(R.id.tv_submit);
        assertTrue(toastIs(R.string.error_password_equal));
        assertEquals(requests, server.requests.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aShortPasswordSendsNothing() {
        server.createUser(mobile, "password-1", 0);
        submitNumber();
        waitForScreen(LoginPasswordFragment.class);
        int requests = server.requests.get();
        // Four characters are refused the same way on the known-number screen.
        type(R.id.et_password, "pass");
        click(R.id.tv_submit);
        assertTrue(toastIs(R.string.wrong_password_char_number));
        assertEquals(requests, server.requests.get());
    }

    @Test
    public void anSmsTextYieldsItsCode() {
        submitNumber();
        waitForScreen(OtpFragment.class);
        String code = server.otps.get(mobile);
        // Builds the broadcast the SMS Retriever API sends for a matching SMS: a success status
        // and the message text, with the code on its first line and more text after it.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: " + code + "\nabc123XYZ");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The app pulls the code out of the text and submits it with no tap, so the set-password
        // step follows.
        waitForScreen(SetPasswordFragment.class);
    }

    @Test
    public void theOtpViewMovesFocusForwardAndBackAndReportsAFullCodeOnce() {
        // The widget is built on its own, outside any screen, so only its focus and reporting
        // rules are tested.
        OTPView view = new OTPView(activity);
        List<String> reported = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda must return Unit.
        view.setOnFinishListener(code -> {
            reported.add(code);
            return kotlin.Unit.INSTANCE;
        });
        // Each digit goes into whichever box has focus, so the loop only works if focus moves on:
        // boxes 0 to 3 get 1 to 4 and focus ends on index 4.
        for (int i = 0; i < 4; i++) {
            view.editTexts.get(view.focusedIndex).setText(String.valueOf(i + 1));
        }
        assertEquals(4, view.focusedIndex);
        // Clearing box 3 sends focus back to it, and with a box empty nothing is reported.
        view.editTexts.get(3).setText("");
        assertEquals(3, view.focusedIndex);
        assertTrue(reported.isEmpty());
        view.editTexts.get(3).setText("4");
        view.editTexts.get(4).setText("5");
        // Filling all five boxes reports the joined code exactly once, and getText returns the
        // same string.
        assertEquals(List.of("12345"), reported);
        assertEquals("12345", view.getText());
    }

    @Test
    public void privacyAndTermsOpenTheirText() {
        // The terms link starts DescActivity with a title and a body that ends with the last terms
        // string.
        click(R.id.tv_terms);
        Intent terms = nextStarted();
        assertEquals(DescActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(activity.getString(R.string.terms_text), terms.getStringExtra("title"));
        assertTrue(terms.getStringExtra("desc").endsWith(activity.getString(R.string.terms_text14)));
        click(R.id.tv_privacy);
        // The privacy link starts a screen with a different body.
        assertNotEquals(terms.getStringExtra("desc"), nextStarted().getStringExtra("desc"));
    }
}
