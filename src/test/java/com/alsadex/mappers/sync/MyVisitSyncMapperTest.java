/*
 * Robolectric tests of MyVisitSyncMapper.parse on a JSON response. setUp points storage_url at the
 * local EventServer's /blobs route, parse runs a mapper built with 1 over a response, and
 * lastUpdate reads the saved sync mark, or -1 when none is saved. The tests show which server
 * values overwrite local visits and notes, and that a failed parse leaves the mark unwritten.
 */
package com.alsadex.mappers.sync;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.stubs.server.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MyVisitSyncMapperTest {

    private EventServer server;
    private Application app;
    private DaoSession session;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start();
        app = Application.getInstance();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("storage_url", server.getUrl() + "/blobs").commit();
        session = app.getDaoSession();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object parse(String json) throws MapperException {
        // Single quotes are turned into double quotes so the test JSON needs no escaping, which
        // also means no test value can contain an apostrophe.
        return new MyVisitSyncMapper(1, session, 0).parse(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
    }

    private long lastUpdate() {
        // The -1 default stands for "never saved" under the key last_update_1.
        return app.getSharedPreferences("myvisit", Context.MODE_PRIVATE).getLong("last_update_1", -1);
    }

    @Test
    public void myVisitResponseAppliesNewerChangesDeletesAndDownloadsBlobs() throws Exception {
        // The file sits under the server's blobDir at 1/notes/p1.jpg, matching the photo's
        // blobName notes/p1.jpg under the same number the mapper was built with.
        File blob = new File(server.sync.blobDir, "1/notes/p1.jpg");
        blob.getParentFile().mkdirs();
        Files.write(blob.toPath(), new byte[]{1, 2, 3});
        // Local state before the parse: visit e1 with checked false and favorite true, both at
        // timestamp 100, a written note w2 at 20 and an audio note a1 at 5.
        MvLns visit = new MvLns(null, "e1", false, 100L, true, 100L, null, null);
        session.getMvLnsDao().insert(visit);
        session.getMvLnsWrittenNoteDao().insert(new MvLnsWrittenNote("w2", visit.getId(), 20L, "kept"));
        session.getMvLnsAudioNoteDao().insert(new MvLnsAudioNote("a1", visit.getId(), 5L, "a1.m4a"));

        // checked true at 200 beats 100 and is applied, while bookmarked false at 50 is older and
        // favorite stays true. Rating 4 fills the empty note5. w1 is new and inserted, but w2 at
        // 10 is older than the local 20 and keeps "kept". a1 is removed because of isDeleted. p1
        // is stored and its blob copied to files/myvisit/1/photo/p1, and 1234 is both returned and
        // saved.
        assertEquals(1234L, parse("{'lastUpdate':1234,'lns':[{'id':'e1',"
                + "'checked':{'val':true,'timestamp':200},'bookmarked':{'val':false,'timestamp':50},"
                + "'notes':{'rating':{'val':4,'timestamp':10},"
                + "'written':[{'id':'w1','timestamp':300,'text':'new'},{'id':'w2','timestamp':10,'text':'older'}],"
                + "'photos':[{'id':'p1','timestamp':7,'azure':{'blobName':'notes/p1.jpg'}}],"
                + "'audios':[{'id':'a1','timestamp':1,'isDeleted':true}]}}]}"));

        MvLns stored = session.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq("e1")).unique();
        assertTrue(stored.getChecked());
        assertTrue(stored.getFavorite());
        assertEquals(Integer.valueOf(4), stored.getNote5());
        assertEquals("new", session.getMvLnsWrittenNoteDao().load("w1").getWrittenNote());
        assertEquals("kept", session.getMvLnsWrittenNoteDao().load("w2").getWrittenNote());
        assertNull(session.getMvLnsAudioNoteDao().load("a1"));
        assertEquals("notes/p1.jpg", session.getMvLnsPhotoNoteDao().load("p1").getAzureBlob());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(app.getFilesDir(), "myvisit/1/photo/p1").toPath()));
        assertEquals(1234L, lastUpdate());
    }

    @Test
    public void aVisitWithoutIdFailsTheSyncAndKeepsTheLastUpdate() {
        try {
            // The visit has no id, so parse must throw MapperException before the lastUpdate of 99
            // is saved.
            parse("{'lastUpdate':99,'lns':[{'checked':{'val':true,'timestamp':1}}]}");
            // Reached only if parse returns normally.
            fail();
        } catch (MapperException e) {
            assertEquals(-1, lastUpdate());
        }
    }
}
