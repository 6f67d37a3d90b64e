/*
 * Hosts the login flow. It hides the action bar and, on first creation only, puts a
 * LoginNumberFragment into login_container; after recreation the fragment manager's restored state
 * is kept.
 */
package com.dorteren.smartinsta.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.ui.LoginNumberFragment;

import com.follownix.social.R;

import java.util.LinkedHashMap;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public final class LoginActivity extends AppCompatActivity {


    @Override
    public void attachBaseContext(Context newBase) {
        // Lets ViewPump take part in inflating this activity's views, as in the other activities.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public LoginActivity() {
        super();
        new LinkedHashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.hide();

        // Built on every creation, but only committed when there is no saved state; otherwise the
        // object is dropped.
        LoginNumberFragment fragment = new LoginNumberFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Uses replace rather than add, so the container holds only this fragment. After recreation
        // the fragment manager has restored the current login step, so it is kept.
        if (savedInstanceState == null) fragmentTransaction.replace(R.id.login_container, fragment).commit();




    }
}
