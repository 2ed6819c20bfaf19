package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetBookInfoMessage;
import com.torlaria.teldalio.model.message.RePostExcerptMessage;
import com.torlaria.teldalio.model.result.GetBookIdResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class MyProfileTest extends ServerTestCase {

    /**
     * Publishes an excerpt as the write screen does: a book excerpt takes the book's id first; without
     * a book it is an original. publish "1" keeps it private.
     */
    public static Excerpt post(String book, String content, String publish) throws Exception {
        final Excerpt excerpt = book == null ? Excerpt.makeEmptyOrigin() : Excerpt.makeEmptyExcerpt();
        excerpt.setBookName(book);
        excerpt.setContent(content);
        excerpt.setPublish(publish);
        excerpt.setBgid(Excerpt.NORMAL_CARD_ARRAY[0]); // the write screen's first card
        if (book == null) {
            SendExcerptManager.getInstance().put(excerpt);
        } else {
            Volley.add(RequestFactory.create(new GetBookInfoMessage(book, ""), new MessageRequest.Listener<GetBookIdResult>() {
                @Override
                public void success(GetBookIdResult result) {
                    excerpt.setBookId(result.getBook().getId());
                    SendExcerptManager.getInstance().put(excerpt);
                }
            }));
        }
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return excerpt.getStatus() == 100;
            }
        });
        return excerpt;
    }

    /** Waits until the text shows, then taps it as a finger would: the clickable view around it takes the tap. */
    public static void tap(Activity activity, String text) throws Exception {
        View v = shows(activity, text);
        while (!v.isClickable())
            v = (View) v.getParent();
        v.performClick();
    }

    /** The app, started and signed in; the screens hear of the sign-in 500 ms later. */
    public static MainActivity signedIn(String openId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(main, openId);
        pause(600);
        return main;
    }

    /** Opens the My tab once it shows the count of released excerpts. */
    public static void myTab(final MainActivity main, final int released) throws Exception {
        main.findViewById(R.id.main_tab_my).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView n = (TextView) main.findViewById(R.id.info_tabs_fabu_num);
                return n != null && String.valueOf(released).equals(n.getText().toString());
            }
        });
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
    }

    @Test
    public void myTabListsMyExcerptsByBookAndByKind() throws Exception {
        MainActivity main = signedIn("profile-1");
        post("Walden", "I went to the woods because I wished to live deliberately.", "0");
        post(null, "An original note of mine.", "0");
        myTab(main, 2);
        tap(main, "Walden");
        Activity book = next(main, UserBookClassificationActivity.class);
        shows(book, "deliberately");
        assertNull(find(book, "original note"));
        main.findViewById(R.id.random_container).performClick();
        Activity originals = next(main, UserBookClassificationActivity.class);
        shows(originals, "original note");
        assertNull(find(originals, "deliberately"));
    }

    @Test
    public void privateFilterListsOnlyPrivateExcerpts() throws Exception {
        MainActivity main = signedIn("profile-2");
        post("Walden", "Heaven is under our feet as well as over our heads.", "0");
        post("Walden", "Our life is frittered away by detail.", "1");
        myTab(main, 2);
        main.findViewById(R.id.iv_filter_private).performClick();
        Activity mine = next(main, UserBookClassificationActivity.class);
        shows(mine, "frittered");
        assertNull(find(mine, "Heaven"));
    }

    @Test
    public void forwardTabListsTheBooksOfMyReposts() throws Exception {
        signedIn("profile-3-author");
        Excerpt theirs = post("Emma", "One half of the world cannot understand the pleasures of the other.", "0");
        final MainActivity main = signedIn("profile-3");
        send(new RePostExcerptMessage(null, theirs.getId(), RePostExcerptMessage.HOME_PAGE));
        myTab(main, 0);
        assertEquals("1", ((TextView) main.findViewById(R.id.info_tabs_zhuanfa_num)).getText().toString());
        click(main.findViewById(R.id.info_tabs_zhuanfa_container));
        tap(main, "Emma");
        shows(next(main, UserBookClassificationActivity.class), "pleasures");
    }
}
