package com.alsadex.services;

import android.content.Context;
import android.os.AsyncTask;

import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileService;
import com.alsadex.common.events.profile.ProfileRefreshEvent;
import com.alsadex.logging.core.Logger;

import java.io.File;

import de.greenrobot.event.EventBus;
import retrofit.mime.TypedFile;

/**
 * Changes the signed-in user's picture off the main thread, then asks for a profile refresh.
 */
public class UpdateProfilePictureService {

    /**
     * @param picturePath the picture to upload, or null
     * @param mimeType    its type, such as image/jpeg
     * @param delete      "true" deletes the current picture instead
     */
    public static void start(Context context, final long eventId, final String picturePath, final String mimeType,
                             final String delete) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ProfileService service = AuthServiceFactory.getInstance().getService(eventId);
                    if (Boolean.parseBoolean(delete)) {
                        service.deletePicture();
                    } else if (picturePath != null) {
                        service.uploadPicture(new TypedFile(mimeType, new File(picturePath)));
                    }
                } catch (Exception e) {
                    Logger.warn(e, "Profile picture not updated");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                EventBus.getDefault().post(new ProfileRefreshEvent());
            }
        }.execute();
    }
}
