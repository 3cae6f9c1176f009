package com.dortario.jinfu.main;

import android.content.Intent;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.view.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends JinfuTest {

    @Test
    public void showsVersionThenOpensLoginWhenNoUserIsStored() {
        SplashActivity splash = open(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        TextView version = splash.findViewById(R.id.version_name);
        assertEquals("version:V1.0.0", version.getText().toString());

        waitForStarted(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
