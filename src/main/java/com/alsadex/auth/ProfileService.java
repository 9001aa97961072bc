package com.alsadex.auth;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * The event server's sign-in, registration and profile calls. The signed-in user's token goes
 * with every call.
 */
public interface ProfileService {

    /** Answers {"token": ...} for a registered login and its hashed password. */
    @FormUrlEncoded
    @POST("/auth/signin")
    Map<String, String> signIn(@Field("login") String login, @Field("password") String passwordHash);

    @POST("/auth/register/{structureId}")
    Response register(@Path("structureId") String structureId, @Body Map<String, String> fields);

    /** Answers {"structure": {"_id": ...}, "user": {...}}. */
    @GET("/profile")
    Response getProfile();

    @Multipart
    @POST("/profile/picture")
    Response uploadPicture(@Part("picture") TypedFile picture);

    @DELETE("/profile/picture")
    Response deletePicture();
}
