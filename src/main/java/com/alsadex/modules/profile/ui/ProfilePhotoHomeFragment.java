/*
 * Lets the user take a photo or pick a picture and sets it as the profile picture. Each button
 * starts another app for a result, under its own request code. onActivityResult copies the result
 * into one file in the cache, compressing a camera thumbnail as JPEG or copying the picked content
 * as it is. It then starts the upload service in the background and removes this screen right
 * away.
 */
package com.alsadex.modules.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.alsadex.logging.core.Logger;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.ssa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks a picture, uploads it as the profile picture and goes back to the profile.
 */
public class ProfilePhotoHomeFragment extends GEBasicFragment {

    /**
     * The request codes tell onActivityResult which of the two sources the result came from.
     */
    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_PICK = 2;

    @Override
    public int getLayoutId() {
        return R.layout.profile_photo_home;
    }

    @Override
    protected void bindViews(View root) {
        root.findViewById(R.id.profile_photo_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an output uri the camera app returns a small bitmap in the result's
                // "data" extra, which onActivityResult compresses.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
            }
        });
        root.findViewById(R.id.profile_photo_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any image type is accepted; its real type is looked up later through the content
                // resolver.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, or a result without data, leaves the screen open and uploads nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The same file name is used every time, so each choice overwrites the previous one.
        File picture = new File(getActivity().getCacheDir(), "profile_picture");
        // JPEG fits the camera branch, which compresses as JPEG; a picked picture replaces it with
        // its resolved type when there is one.
        String type = "image/jpeg";
        // try-with-resources closes the output file on both success and failure.
        try (OutputStream out = new FileOutputStream(picture)) {
            if (requestCode == REQUEST_TAKE) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                String pickedType = getActivity().getContentResolver().getType(data.getData());
                if (pickedType != null) {
                    type = pickedType;
                }
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                // The stream is copied in blocks of 8192 bytes until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            // A RuntimeException, such as a missing bitmap in the extras, is logged and stops the
            // upload just as an IOException does.
            Logger.error(e, "Cannot read the chosen picture");
            return;
        }
        // The "false" string means upload rather than delete; the service runs in the background,
        // so the screen is removed without waiting.
        UpdateProfilePictureService.start(getActivity(), getEventId(), picture.getPath(), type, "false");
        ((GEMainActivity) getActivity()).removeLastFragment();
    }
}
