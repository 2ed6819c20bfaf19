package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.LikeMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import static com.torlaria.teldalio.activity.MyProfileTest.myTab;
import static com.torlaria.teldalio.activity.MyProfileTest.post;
import static com.torlaria.teldalio.activity.MyProfileTest.signedIn;
import static com.torlaria.teldalio.activity.OtherUsersTest.user;
import static org.junit.Assert.assertEquals;

@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class IdentifyTest extends ServerTestCase {

    /** From the My tab's verification button, once the screen lists the conditions from the server. */
    static IdentifyActivity identify(MainActivity main, int released) throws Exception {
        myTab(main, released);
        click(main.findViewById(R.id.info_btn_accreditation));
        final IdentifyActivity identify = next(main, IdentifyActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ((ViewGroup) identify.findViewById(R.id.linearLayout_iden_condition_list)).getChildCount() == 3;
            }
        });
        return identify;
    }

    static String condition(IdentifyActivity identify, int row, int field) {
        View v = ((ViewGroup) identify.findViewById(R.id.linearLayout_iden_condition_list)).getChildAt(row);
        return ((TextView) v.findViewById(field)).getText().toString();
    }

    @Test
    public void meetingTheConditionsLetsMeApply() throws Exception {
        final String ann = user("identify-ann-1", "Ann");
        Excerpt liked = post("Walden", "Rather than love, than money, than fame, give me truth.", "0");
        post(null, "A note of my own.", "0");
        user("identify-bob-1", "Bob");
        send(new FollowMessage(ann));
        send(new LikeMessage(liked.getId()));
        MainActivity main = signedIn("identify-ann-1");
        IdentifyActivity identify = identify(main, 2);
        assertEquals(1, Servers.backend().identifyStatus(ann));
        click(identify.findViewById(R.id.imgBtn_iden_state));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().identifyStatus(ann) == 2;
            }
        });
    }

    @Test
    public void withConditionsUnmetTheScreenShowsProgressAndAppliesForNothing() throws Exception {
        MainActivity main = signedIn("identify-ann-2");
        String ann = Util.getLoginUserId();
        post("Walden", "Simplify, simplify.", "0");
        IdentifyActivity identify = identify(main, 1);
        assertEquals("1", condition(identify, 0, R.id.tv_item_currentNum));
        assertEquals("2", condition(identify, 0, R.id.tv_item_requireNum));
        click(identify.findViewById(R.id.imgBtn_iden_state));
        MyProfileTest.frame();
        assertEquals(0, Servers.backend().identifyStatus(ann));
    }
}
