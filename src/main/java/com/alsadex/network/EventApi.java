package com.alsadex.network;

import com.alsadex.models.SyncLeadsList;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * The event server's calls. Paths are relative to the event's address, see
 * Application.createService.
 */
public interface EventApi {

    /** The event's leads, as a JSON array. */
    @GET("/leads")
    Response getLeads();

    /** Adds, replaces (by badge) or deletes the given leads. */
    @POST("/leads")
    Response syncLeads(@Body SyncLeadsList leads);

    @Multipart
    @POST("/photobooth/{moduleId}")
    Response uploadPhotoboothPicture(@Path("moduleId") String moduleId, @Part("picture") TypedFile picture,
                                     @Part("layer") String layer, @Part("timestamp") long timestamp);
}
