/*
 * Wraps the message endpoints of MessageServices in asynchronous Retrofit calls and reports every
 * outcome through one MessagesDaoListener instead of return values. Each public method builds one
 * call from the service proxy created in the constructor and enqueues it. On success the callback
 * either parses the JSON array body with Gson and hands the result to a listener method, or
 * reports only success. Failures are routed the same way everywhere: HTTP 401 to
 * handlerTimeoutError, any other unsuccessful status to handlerError with the consult_error text,
 * and transport failures to handlerError with the throwable's message. getUnreadMessagesCount
 * reuses the updated-messages endpoint but reduces the list to a count, using isActive to test
 * each notice's date window.
 */
package com.pelnolin.bluerunner.Dao.Messages;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Messages.MessagesDaoListener;
import com.pelnolin.bluerunner.Models.Messages.Message;
import com.pelnolin.bluerunner.Models.Messages.MessagePerformance;
import com.pelnolin.bluerunner.Models.Messages.MessageRequest;
import com.pelnolin.bluerunner.Models.Messages.SchoolNoticeRequest;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Messages.MessageServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on the Dao superclass for the context, retrofit and getError members used in every
 * callback below.
 */
public class MessagesDao extends Dao {

    /**
     * Retrofit proxy for the message endpoints, created once per instance and shared by every
     * request method.
     */
    private MessageServices cService;
    /**
     * Kept as the specific listener type so callbacks can reach message-only methods such as
     * getMessages; the same object is also handed to the superclass.
     */
    private MessagesDaoListener messagesDaoListener;

    public MessagesDao(Context context, MessagesDaoListener messagesDaoListener){
        super(context, messagesDaoListener);
        this.messagesDaoListener = messagesDaoListener;
        // Uses the retrofit instance inherited from Dao, so it is read only after the super
        // constructor has run.
        cService = retrofit.create(MessageServices.class);
    }

    /**
     * Fetches all messages; the list or an error arrives later on the listener, and calls issued
     * back to back may complete in any order.
     */
    public void getMessageList(){
        Call<JsonArray> call = cService.getMessages();

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    // The body is turned back into a string so Gson can parse it with the generic
                    // List<Message> type, which erasure would otherwise lose and which the
                    // TypeToken on the next line captures.
                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<Message>>(){}.getType();
                    List<Message> messages = new Gson().fromJson(jsonResult, listType);
                    // Gson turns an empty array into an empty list, which still goes to
                    // getMessages; the without_result error is reached only when parsing yields
                    // null.
                    if(messages != null)
                        messagesDaoListener.getMessages(messages);
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));

                } else {
                    // A 401 is reported as an expired session through the timeout handler; every
                    // other failing status is a generic query error, both carrying the inherited
                    // getError result as detail.
                    if (response.code() == 401)
                        messagesDaoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Network or conversion failures land here; Throwable.getMessage may be null, and
                // that value is passed on unchanged.
                messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * Sends the given ids wrapped in a MessageRequest and gets back per-message state as
     * MessagePerformance entries, with the same error routing as getMessageList.
     */
    public void getUpdatedMessageList(ArrayList<Integer> ids){
        Call<JsonArray> call = cService.getUpdatedMessages(new MessageRequest(ids));

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<MessagePerformance>>(){}.getType();
                    List<MessagePerformance> messages = new Gson().fromJson(jsonResult, listType);
                    if(messages != null)
                        messagesDaoListener.getUpdatedMessages(messages);
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));

                } else {
                    if (response.code() == 401)
                        messagesDaoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * Only the status code matters here: any successful response reports true and the response
     * body is never read.
     */
    public void deleteMessage(SchoolNoticeRequest request){
        Call<JsonArray> call = cService.deleteMessage(request);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    messagesDaoListener.deleteMessage(true);
                } else {
                    if (response.code() == 401)
                        messagesDaoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * Same flow as deleteMessage, reporting success through editMessage(true).
     */
    public void editMessage(SchoolNoticeRequest request){
        Call<JsonArray> call = cService.editMessage(request);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    messagesDaoListener.editMessage(true);
                } else {
                    if (response.code() == 401)
                        messagesDaoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * An entry is counted only when it is not inactive, its notice is enabled, the current time
     * lies inside the notice's active window and it is unread.
     */
    public void getUnreadMessagesCount(ArrayList<Integer> ids){
        Call<JsonArray> call = cService.getUpdatedMessages(new MessageRequest(ids));

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()){
                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<MessagePerformance>>(){}.getType();
                    List<MessagePerformance> messages = new Gson().fromJson(jsonResult, listType);
                    int unreadMessagesCount = 0;
                    // Example: three entries where one is inactive, one has an expireOn already
                    // passed, and one is current and unread give a count of 1.
                    for(MessagePerformance mp : messages){
                        if(!mp.getInActive() && mp.getNotice().getEnabled()) {
                            try {
                                // Any exception from these checks, including a ParseException from
                                // isActive, skips just this entry, so the rest of the list is
                                // still counted.
                                if (isActive(mp) && !mp.getRead()) {
                                    unreadMessagesCount++;
                                }
                            }catch (Exception e){
                                // notices with unreadable dates are not counted
                            }
                        }
                    }
                    if(messages != null)
                        messagesDaoListener.getUnreadMessageCount(unreadMessagesCount);
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));

                } else {
                    if (response.code() == 401)
                        messagesDaoListener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));
                    else
                        messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                messagesDaoListener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /**
     * True when now lies in the closed range from activeOn to expireOn: "not after" and "not
     * before" both admit equality, so a notice whose expireOn equals the current instant to the
     * millisecond still counts as active.
     */
    private Boolean isActive(MessagePerformance mp) throws ParseException {
        // A fresh SimpleDateFormat per call avoids sharing an instance of a class that is not
        // thread-safe. With no zone in the pattern the strings are read in the device's default
        // time zone. parse(String) stops once the pattern is matched, so trailing text such as
        // fractional seconds is ignored, while a shorter string throws.
        Date activeDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mp.getNotice().getActiveOn());
        Date endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mp.getNotice().getExpireOn());

        Date todayDate = new Date();
        if (!activeDate.after(todayDate)) {
            if(!endDate.before(todayDate)){
                return true;
            }
        }
        return false;
    }
}
