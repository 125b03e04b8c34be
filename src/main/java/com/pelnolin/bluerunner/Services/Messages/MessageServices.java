/*
 * Retrofit endpoints for school notices: list messages with the sender's name and email, fetch
 * updated messages from a request that holds the known ones, and edit or delete a notice.
 */
package com.pelnolin.bluerunner.Services.Messages;

import com.pelnolin.bluerunner.Models.Messages.MessageRequest;
import com.pelnolin.bluerunner.Models.Messages.SchoolNoticeRequest;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface MessageServices {

    @HTTP(method = "DELETE", path = "Notices/deleteschoolnotice", hasBody = true)
    Call<JsonArray> deleteMessage(@Body SchoolNoticeRequest schoolNotice);

    @PUT("Notices/editschoolnotice")
    Call<JsonArray> editMessage(@Body SchoolNoticeRequest schoolNotice);

    @POST("Notices/MessagesList")
    Call<JsonArray> getUpdatedMessages(@Body MessageRequest oldMessages);

    @GET("Notices?$expand=SchoolNotice($expand=Sentby($expand=User($select=firstName,lastName,normalizedEmail)))")
    Call<JsonArray> getMessages();

}
