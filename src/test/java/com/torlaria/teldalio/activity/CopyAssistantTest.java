package com.torlaria.teldalio.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.dialog.CopyAssistantDialog;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.service.LowApiCopyAssistantService;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The clipboard copy assistant. */
public class CopyAssistantTest extends ServerTestCase {

    /** The app's process, in the foreground or behind another app. */
    private static void foreground(Context context, boolean front) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = context.getPackageName();
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void aCopyInAnotherAppIsOfferedForAnExcerpt() throws Exception {
        signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "copy-1");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null)
            ;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the main screen starts the assistant, as the user's assistant switch is on
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(LowApiCopyAssistantService.class.getName(), service.getComponent().getClassName());
        ServiceController<LowApiCopyAssistantService> assistant =
                Robolectric.buildService(LowApiCopyAssistantService.class, service).create();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // a copy inside the app is not offered
        foreground(main, true);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Mine"));
        assertEquals(0, shadowOf(nm).size());

        foreground(main, false);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "  A line worth keeping \n"));
        assertEquals(1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.copy_assistant_notify_title), shadowOf(notification).getContentTitle().toString());

        // the tap brings the main screen back with the assistant
        StartAndSignInTest.started();
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        CopyAssistantDialog dialog = StartAndSignInTest.waitForDialog(main, CopyAssistantDialog.class);
        click(dialog.getDialog().findViewById(R.id.dialog_copy_assistant_btn_excerpt));
        Intent write = StartAndSignInTest.opening(StartAndSignInTest.started(), WriteActivity.class);
        assertNotNull(write);
        assertEquals("A line worth keeping", ((Excerpt) write.getParcelableExtra(WriteActivity.INTENT_EXCERPT)).getContent());
        assistant.destroy();
    }

    @Test
    public void turningTheAssistantOffStopsIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        signIn(main, "copy-2");
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra(MainActivity.INTENT_COPY_ASSISTANT_TEXT, "Copied"));
        CopyAssistantDialog dialog = StartAndSignInTest.waitForDialog(main, CopyAssistantDialog.class);
        click(dialog.getDialog().findViewById(R.id.dialog_copy_assistant_btn_enable));
        assertEquals(1, Util.getPushStatusSwitch().getClipboardSwitch());
        assertEquals(LowApiCopyAssistantService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());

        // the next start leaves it off
        while (shadowOf(main.getApplication()).getNextStartedService() != null)
            ;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
    }
}
