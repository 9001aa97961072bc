/*
 * Robolectric tests of PhotoboothUploadTask, run through SyncTask.queue against a local
 * EventServer. setUp writes an 1800x1200 red PNG to the cache directory and keeps its file Uri.
 * signIn creates an account carrying the current event id and an auth token that the server is
 * told to accept. The tests then inspect the uploads the server recorded.
 */
package com.alsadex.common.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.stubs.server.EventServer;
import com.alsadex.stubs.server.SyncRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoboothUploadTaskTest {

    private EventServer server;
    private Application app;
    private String picture;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start();
        app = Application.getInstance();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.getUrl()).commit();
        File file = new File(app.getCacheDir(), "shot.png");
        // A 3:2 source, so the 900x600 the upload test expects is exactly half of each side.
        Bitmap bitmap = Bitmap.createBitmap(1800, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = Uri.fromFile(file).toString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() {
        AccountManager manager = AccountManager.get(app);
        Account account = new Account("ada", "com.alsadex.ssa.account");
        manager.addAccountExplicitly(account, null, null);
        // The account's event_id user data is set to the current event, and the auth token of type
        // "token" is the value registered with the server on the next line.
        manager.setUserData(account, "event_id", String.valueOf(app.getCurrentEventId()));
        manager.setAuthToken(account, "token", "t-ada");
        server.tokens.put("t-ada", "ada");
    }

    private int upload(String layer) throws Exception {
        // Module "m7" and timestamp 1700000000 are fixed so each field can be compared on arrival;
        // only the layer varies between calls, and the 30-second wait bounds the upload.
        return SyncTask.queue(new PhotoboothUploadTask(app.getCurrentEventId(), "m7", picture, layer, 1700000000L)).get(30, TimeUnit.SECONDS);
    }

    @Test
    public void uploadArrivesResizedWithItsFields() throws Exception {
        signIn();
        assertEquals(1, upload("frame"));

        SyncRoutes.Upload upload = server.sync.uploads.get(0);
        assertEquals(app.getCurrentEventId(), upload.eventId());
        assertEquals("m7", upload.moduleId());
        assertEquals("frame", upload.layer());
        assertEquals(1700000000L, upload.timestamp());
        // The PNG source arrives as image/jpeg at 900x600, so the task re-encodes the picture and
        // halves it before sending.
        assertEquals("image/jpeg", upload.contentType());
        Bitmap received = BitmapFactory.decodeByteArray(upload.picture(), 0, upload.picture().length);
        assertEquals(900, received.getWidth());
        assertEquals(600, received.getHeight());
    }

    @Test
    public void aRefusedUploadFailsAndAMissingTokenAborts() throws Exception {
        // With no account the upload ends with 4. After signIn, a null layer ends with 2, and the
        // empty upload list shows that neither attempt was stored.
        assertEquals(4, upload("frame"));
        signIn();
        assertEquals(2, upload(null));
        assertTrue(server.sync.uploads.isEmpty());
    }
}
