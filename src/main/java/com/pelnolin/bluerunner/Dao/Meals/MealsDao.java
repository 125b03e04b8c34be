/*
 * Reads daily orders, children, child details, menus and service types, and submits meal records,
 * through a MealChildrenServices Retrofit instance, reporting each result to a MealsDaoListener.
 * Each method builds its request, often an OData-style filter string assembled from ids and dates,
 * then enqueues it and returns at once, so results arrive only through the listener. Success
 * bodies that are JSON arrays are parsed with Gson through a TypeToken. Children and child details
 * treat an empty array as a without_result error, while orders, school menus and service types
 * pass even an empty list on. In every method a 401 goes to handlerTimeoutError, other failing
 * statuses go to handlerError, and transport failures go to handlerError with the throwable's
 * message.
 */
package com.pelnolin.bluerunner.Dao.Meals;

import android.content.Context;

import com.pelnolin.bluerunner.Dao.Dao;
import com.pelnolin.bluerunner.Listeners.Meals.MealsDaoListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.MealSubmit;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.MealSubmitResponse;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.MenuRequest;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Services.Meals.MealChildrenServices;
import com.pelnolin.bluerunner.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MealsDao extends Dao {

    /**
     * Same listener given to the base constructor, stored with its meals-specific type for the
     * callback methods.
     */
    private MealsDaoListener listener;

    private MealChildrenServices cService;

    public MealsDao(Context context, MealsDaoListener dialogHandler) {
        super(context, dialogHandler);
        this.listener = dialogHandler;
        // Created once, after super(...), and reused by every request method.
        cService = this.retrofit.create(MealChildrenServices.class);
    }


    /* Obtener daily orderes */
    public void getDailyOrders(int siteId, int serviceId, Date currentDate) {

        // These formatters use the device's default time zone, so the year, month and day in the
        // filter follow local time for currentDate.
        DateFormat yeardf = new SimpleDateFormat("yyyy");
        DateFormat monthdf = new SimpleDateFormat("MM");
        DateFormat dayfulldf = new SimpleDateFormat("yyyy-MM-dd");

        // With siteId 12 and serviceId 3 the filter starts "Child/Class/School/School/SiteId eq
        // 12" and ends "ServiceTypeId eq 3". The month is zero-padded ("05"), and Canceled and
        // Absent orders are excluded.
        Call<JsonArray> call = cService.getDailyOrders("Child/Class/School/School/SiteId eq " + String.valueOf(siteId)+ " and year(day) eq "+yeardf.format(currentDate) +" and month(day) eq "+monthdf.format(currentDate)+" and date(day) eq "+dayfulldf.format(currentDate)+" and Status ne 'Canceled' and Status ne 'Absent' and ServiceTypeId eq "+String.valueOf(serviceId));

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only 2xx responses are parsed; all other statuses fall through to the status
                // check below.
                if (response.isSuccessful()) {

                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<Orders>>() {
                    }.getType();
                    ArrayList<Orders> ordersList = new Gson().fromJson(jsonResult, listType);


                    // The list is passed on even when it is empty; no without_result check is made
                    // here, unlike in getChildrens.
                    listener.getDailyOrders(ordersList);
                } else {

                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Covers transport failures and exceptions raised while sending or reading;
                // t.getMessage() may be null.
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Obtener daily orderes by school  */
    public void getDailyOrdersBySchool(ArrayList<String> allClassesId, int serviceTypeID, Date currentDate) {


        // Upper bound: the same calendar day as currentDate at 23:59:59.000 in the default time
        // zone.
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(currentDate);
        endCal.set(Calendar.HOUR_OF_DAY,23);
        endCal.set(Calendar.MINUTE,59);
        endCal.set(Calendar.SECOND,59);
        endCal.set(Calendar.MILLISECOND,0);

        Date endOfDay = endCal.getTime();


        // Lower bound: midnight at the start of currentDate's day; the 00 literals are plain zero.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(currentDate);
        startCal.set(Calendar.HOUR_OF_DAY,00);
        startCal.set(Calendar.MINUTE,00);
        startCal.set(Calendar.SECOND,00);
        startCal.set(Calendar.MILLISECOND,00);

        Date startOfDay = startCal.getTime();


        // Taken from a fresh Calendar, which uses the same default zone as the two bound
        // calendars, so the offset printed matches the zone the bounds were computed in.
        TimeZone defaultTimeZone = Calendar.getInstance().getTimeZone();


        // XXX prints the zone offset as +HH:MM, or Z at UTC, so the bounds look like
        // ...T00:00:00.000+02:00 and ...T23:59:59.000+02:00.
        final DateFormat timestampdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        timestampdf.setTimeZone(defaultTimeZone);


        // End of day and start of day, used as the upper and lower bounds of the filter
        String dayEnd = timestampdf.format(endOfDay);
        String dayStart = timestampdf.format(startOfDay);


        // Stays empty when allClassesId is empty, and the filter then reads "classid in ()".
        String classesIds = "";
        if (allClassesId.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String classId : allClassesId) {
                sb.append(classId);
                sb.append(",");
            }
            // Each id is followed by a comma, so the last comma is dropped: ids "4" and "7" build
            // "4,7," and become "4,7". The size check above keeps deleteCharAt from being called
            // at index -1 on an empty builder.
            classesIds = sb.deleteCharAt(sb.length() - 1).toString();
        }


        // Day ge start and Day le end make the range inclusive at both ends; canceled and absent
        // orders are filtered out, as in getDailyOrders.
        Call<JsonArray> call = cService.getDailyOrdersBySchool("classid in ("+classesIds+") and Day ge "+dayStart+" and Day le "+dayEnd+" and Status ne 'Canceled' and Status ne 'Absent' and ServiceTypeId eq "+String.valueOf(serviceTypeID));

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<Orders>>() {
                    }.getType();
                    ArrayList<Orders> ordersList = new Gson().fromJson(jsonResult, listType);


                    // Empty lists reach the listener too.
                    listener.getDailyOrdersBySchool(ordersList);
                } else {

                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Obtener childrens  */
    public void getChildrens(int schoolId) {

        // The schoolId argument fills the SiteId clause; with 5 the filter is
        // "Class/School/School/SiteId eq 5 and status eq 'Active'".
        Call<JsonArray> call = cService.getChildrens("Class/School/School/SiteId eq " + String.valueOf(schoolId) + " and status eq 'Active'");

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<Children>>() {
                    }.getType();
                    ArrayList<Children> childrenslist = new Gson().fromJson(jsonResult, listType);
                    // An empty result becomes a without_result error, so this DAO calls
                    // getChildrens only with at least one child.
                    if (childrenslist.size() > 0) {
                        listener.getChildrens(childrenslist);
                    } else {
                        listener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));
                    }
                } else if (response.code() == 401) {
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                } else {
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Obtener childs details  */
    public void getChildrensDetails(int schoolId) {

        // Here the id fills a SchoolId clause directly; with 5 the filter is "SchoolId eq 5 and
        // Status eq 'Active'".
        Call<JsonArray> call = cService.getChildrensDetails("SchoolId eq "+String.valueOf(schoolId)+ " and Status eq 'Active'");

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<ChildDetails>>() {
                    }.getType();
                    ArrayList<ChildDetails> childrensdetailsList = new Gson().fromJson(jsonResult, listType);

                    if (childrensdetailsList.size() > 0) {
                        // As with children, an empty list never reaches getChildrensDetails; it is
                        // turned into a without_result error below.
                        listener.getChildrensDetails(childrensdetailsList);
                    } else {
                        listener.handlerError(context.getString(R.string.without_result),
                                context.getString(R.string.without_result));
                    }
                } else if (response.code() == 401) {
                    listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                            getError(response));
                } else {
                    listener.handlerError(context.getString(R.string.consult_error),
                            getError(response));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }


    /* Obtener Menudían  */
    public void getMenuDay(int schoolId, int serviceId, Date currentDate) {

        // Uses month-first MM-dd-yyyy, unlike the yyyy-MM-dd used by the filter-based methods.
        String day = Utils.getFormatDate(currentDate, "MM-dd-yyyy");

        // The same formatted day is passed twice, once for each date argument of getMenuDay.
        Call<Menu> call = cService.getMenuDay(String.valueOf(schoolId), day, day, serviceId);

        call.enqueue(new Callback<Menu>() {
            @Override
            public void onResponse(Call<Menu> call, Response<Menu> response) {
                if (response.isSuccessful()) {

                    // The parsed Menu is forwarded as it is, without a null or emptiness check.
                    Menu menu = response.body();
                    listener.getMenuDay(menu);
                } else {
                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }

                }
            }

            @Override
            public void onFailure(Call<Menu> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Obtener menus for order  */
    public void getSchoolMenuForOrders(MenuRequest menuRequest) {
        // The MenuRequest is sent unchanged; the request is built entirely by the caller.
        Call<SchoolMenus> call = cService.getSchoolMenuForOrders(menuRequest);

        call.enqueue(new Callback<SchoolMenus>() {
            @Override
            public void onResponse(Call<SchoolMenus> call, Response<SchoolMenus> response) {
                if (response.isSuccessful()) {

                    SchoolMenus menus = response.body();

                    // A single SchoolMenus object is delivered here, while getSchoolMenu delivers
                    // a list of the same type.
                    listener.getMenuForOrders(menus);
                } else {
                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }

                }
            }

            @Override
            public void onFailure(Call<SchoolMenus> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });


    }

    /* Obtener school menus  */
    public void getSchoolMenu(int schoolId, int serviceId, Date currentDate) {


        String dateSchool = Utils.getFormatDate(currentDate, "yyyy-MM-dd");

        // The ints are concatenated directly; with schoolId 5 and serviceId 2 the filter reads
        // "schoolId eq 5 and date(individualDate) eq <yyyy-MM-dd day> and serviceId eq 2".
        String filter = "schoolId eq "+ schoolId+" and date(individualDate) eq "+dateSchool+" and serviceId eq "+serviceId;

        Call<JsonArray> call = cService.getSchoolMenus(filter);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<SchoolMenus>>() {
                    }.getType();
                    ArrayList<SchoolMenus> menuslist = new Gson().fromJson(jsonResult, listType);

                    // Passed on even when empty.
                    listener.getSchoolMenus(menuslist);
                } else {

                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Obtener service Types  */
    public void getServiceTypes() {

        Call<JsonArray> call = cService.getServiceTypes();

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    String jsonResult = response.body().toString();
                    Type listType = new TypeToken<List<ServiceTypes>>() {
                    }.getType();
                    ArrayList<ServiceTypes> serviceTypesList = new Gson().fromJson(jsonResult, listType);
                    // No emptiness check is made: an empty array reaches the listener as an empty
                    // list.
                    listener.getServiceTypes(serviceTypesList);

                } else {

                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

    /* Enviar registro de comida  */
    public void submitMeal(int dayID, MealSubmit daySubmit) {

        // dayID is sent as a string alongside the MealSubmit payload.
        Call<JsonElement> call = cService.submitMeal(String.valueOf(dayID), daySubmit);

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {

                    // An empty 2xx body counts as success; the return keeps the parsing below from
                    // running on a null body.
                    if(response.body() == null)
                    {
                        listener.submitSuccess();
                        return;
                    }

                    try {

                        // The body is turned back into text and parsed as a list of
                        // MealSubmitResponse; a body that is a JSON object instead of an array
                        // makes Gson throw here.
                        String jsonResult = response.body().toString();
                        Type listType = new TypeToken<List<MealSubmitResponse>>() {
                        }.getType();
                        ArrayList<MealSubmitResponse> mealSubmitResponseList = new Gson().fromJson(jsonResult, listType);

                        // Stops at the first entry flagged as an error and reports the whole list
                        // through getListError, so one failed entry turns the entire submit into
                        // an error even if the others succeeded.
                        for (MealSubmitResponse mS : mealSubmitResponseList) {
                            if (mS.getIsError()) {
                                // The title here is fixed English text, not a string resource as
                                // in the other error calls.
                                listener.handlerError("Errors have occurred submitting the meal register", getListError(mealSubmitResponseList));
                                return;
                            }

                        }

                        // Reached only when no entry has its error flag set, including when the
                        // array is empty.
                        listener.submitSuccess();

                    } catch (Exception e) {
                        // A body that is not a list of results still counts as a successful submit
                        listener.submitSuccess();
                    }

                } else {

                    int code = response.code();
                    if (code == 401) {

                        listener.handlerTimeoutError(context.getString(R.string.unauthorised_error),
                                getError(response));

                    } else {
                        listener.handlerError(context.getString(R.string.consult_error),
                                getError(response));
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Transport failures report consult_error, the same title used for non-401 error
                // statuses.
                listener.handlerError(context.getString(R.string.consult_error),
                        t.getMessage());
            }
        });
    }

}
