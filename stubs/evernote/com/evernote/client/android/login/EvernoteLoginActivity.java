// Stand-in for the Evernote SDK's login screen. No Evernote account service is here: the user is
// taken as having signed in, on the China service for the China locale and the international one
// otherwise, and the screen closes with RESULT_OK.
package com.evernote.client.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.client.android.EvernoteSession;

import java.util.Locale;

public class EvernoteLoginActivity extends Activity {

    private static final String EXTRA_LOCALE = "evernote_login_locale";

    public static Intent createIntent(Context context, String consumerKey, String consumerSecret,
                                      boolean supportAppLinkedNotebooks, Locale locale) {
        return new Intent(context, EvernoteLoginActivity.class).putExtra(EXTRA_LOCALE, locale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean china = Locale.CHINA.equals(getIntent().getSerializableExtra(EXTRA_LOCALE));
        EvernoteSession.getInstance().authenticate(china ? "https://app.yinxiang.com" : "https://www.evernote.com");
        setResult(RESULT_OK);
        finish();
    }
}
