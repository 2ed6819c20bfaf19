package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.dialog.BookNameInputDialog;
import com.torlaria.teldalio.dialog.BuyIdentifyServiceDialog;
import com.torlaria.teldalio.dialog.DetectionPictureDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.widget.card.BaseCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.torlaria.teldalio.activity.WriteExcerptTest.card;
import static com.torlaria.teldalio.activity.WriteExcerptTest.home;
import static com.torlaria.teldalio.activity.WriteExcerptTest.plusMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An excerpt read from a photo. The photo's pixels go through the app's own cropping and
 * compression, so bitmaps are real here (native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrExcerptTest extends ServerTestCase {

    @Test
    public void aPhotographedPageIsReadIntoANewExcerpt() throws Exception {
        MainActivity main = home("ocr-1");

        // read, then carried to the book and the card
        final CharacterRecognitionActivity reading = fromAlbum(main, page("Reading maketh a full man"));
        click(reading.findViewById(R.id.character_recognition_identify));
        final TextView text = (TextView) reading.findViewById(R.id.character_recognition_text);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return text.getText().toString().contains("full man");
            }
        });
        String read = text.getText().toString().trim();
        click(reading.findViewById(R.id.character_recognition_btn_next));
        ScanExcerptBookActivity book = next(reading, ScanExcerptBookActivity.class);
        click(book.findViewById(R.id.scan_book_btn_input));
        BookNameInputDialog input = shown(book, BookNameInputDialog.class);
        ((EditText) input.getView().findViewById(R.id.book_input_name)).setText("Essays");
        ((EditText) input.getView().findViewById(R.id.book_input_author)).setText("Francis Bacon");
        pause(1000); // typing
        click(input.getView().findViewById(R.id.book_input_confirm));
        WriteActivity write = next(book, WriteActivity.class);
        BaseCardView card = card(write);
        assertEquals(read, card.getBookContent());
        assertEquals("Essays", card.getBookName());
    }

    @Test
    public void moreReadingsAreRefusedWithAnEmptyWallet() throws Exception {
        MainActivity main = home("ocr-2");
        CharacterRecognitionActivity reading = fromAlbum(main, page("Knowledge is power"));
        click(reading.findViewById(R.id.character_recognition_buy_identify));
        final BuyIdentifyServiceDialog buy = shown(reading, BuyIdentifyServiceDialog.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView price = (TextView) buy.getView().findViewById(R.id.radish_num_pachages0);
                TextView wallet = (TextView) buy.getView().findViewById(R.id.remaining_carrot);
                return price.getText().toString().endsWith("个萝卜") && wallet.getText().toString().equals("剩余萝卜：0个");
            }
        });
        click(buy.getView().findViewById(R.id.identify_service_packages0));
        shown(reading, InsufficientBalanceDialog.class);
    }

    @Test
    public void aFreshScreenshotIsOfferedForReading() throws Exception {
        MainActivity first = home("ocr-3");
        File shot = page("The screenshot of a page");
        gallery();
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        Photos.sNewest = shot;

        // the app opened again just after the screenshot offers to read it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetectionPictureDialog offer = shown(main, DetectionPictureDialog.class);
        click(offer.getView().findViewById(R.id.dialog_detection_picture_btn_confirm));
        CharacterRecognitionActivity reading = next(main, CharacterRecognitionActivity.class);
        assertEquals(shot.getPath(), reading.getIntent().getStringExtra(CharacterRecognitionActivity.INTENT_IMAGE_PATH));
    }

    /** The phone's media store, holding one picture: the newest, just added. */
    public static class Photos extends QueryProvider {
        static File sNewest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            images.addRow(new Object[] {sNewest.getPath(), sNewest.lastModified() / 1000});
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /** From the "+" menu, the camera screen; the page comes from the album instead; the reading screen. */
    private static CharacterRecognitionActivity fromAlbum(MainActivity main, File page) throws Exception {
        gallery();
        plusMenu(main, R.id.btn_main_shoot);
        TakeTextPictureActivity camera = next(main, TakeTextPictureActivity.class);
        click(camera.findViewById(R.id.picture_btn_photo));
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));
        return next(camera, CharacterRecognitionActivity.class);
    }

    /** The phone's gallery, which the app may use (and the camera). */
    static void gallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery3d";
        gallery.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
    }

    /** A photo of a printed line, as the album hands it over: a PNG file. */
    static File page(String line) throws Exception {
        BufferedImage image = new BufferedImage(960, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SERIF, Font.PLAIN, 64));
        g.drawString(line, 40, 180);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
