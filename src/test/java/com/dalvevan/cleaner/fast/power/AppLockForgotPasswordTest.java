package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import userverify.UserVerifyServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AppLockForgotPasswordTest {
    private static final String EMAIL = "owner@example.com";

    @Test
    public void codeSentByTheBackendOpensTheNewPasswordPage() throws Exception {
        final UserVerifyServer server = new UserVerifyServer(18089);
        try {
            shadowOf(AccountManager.get(AppContext.getContext())).addAccount(new Account(EMAIL, "com.google"));
            AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PIN, "1234");
            AppLockVerifyActivity verify = Robolectric.buildActivity(AppLockVerifyActivity.class).setup().get();
            verify.findViewById(R.id.af1).performClick();
            Intent forgot = shadowOf(verify).getNextStartedActivity();
            assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());

            final ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, forgot).setup().get();
            assertEquals(EMAIL, ((TextView) page.findViewById(R.id.ts)).getText().toString());
            page.findViewById(R.id.tv).performClick();
            AppLockTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.outbox.containsKey(EMAIL);
                }
            });
            ((EditText) page.findViewById(R.id.tu)).setText("x" + server.outbox.get(EMAIL));
            page.findViewById(R.id.tt).performClick();
            AppLockTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
                }
            });
            assertFalse(page.isFinishing());

            ((EditText) page.findViewById(R.id.tu)).setText(server.outbox.get(EMAIL));
            page.findViewById(R.id.tt).performClick();
            AppLockTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return page.isFinishing();
                }
            });
            assertTrue(page.isFinishing());
            assertEquals(AccountVerifyActivity.class.getName(),
                    shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
