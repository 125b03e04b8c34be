/*
 * Retrofit endpoints behind meal registration: service types, menus for a school and a date range,
 * children with their class and school, daily orders, and a PUT that registers meals for a school.
 * Most list calls take an OData $filter string built by the caller and return raw JSON arrays,
 * while the menu calls return typed models.
 */
package com.pelnolin.bluerunner.Services.Meals;

import com.pelnolin.bluerunner.Models.Meals.MealSubmit;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.MenuRequest;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MealChildrenServices {

    @GET("ServiceTypes")
    Call<JsonArray> getServiceTypes();

    @GET("Schools/{idSchool}/menusCycles")
    Call<Menu> getMenuDay(@Path("idSchool")String idSchool, @Query("startDate") String startDate,
                          @Query("endDate") String endDate, @Query("ServiceTypeID") int serviceTypeId);

    @GET("Menus/SchoolMenuForOrders")
    Call<Menu> getSchoolMenuForOrders(@Path("idSchool")String idSchool, @Query("startDate") String startDate,
                          @Query("endDate") String endDate, @Query("ServiceTypeID") int serviceTypeId);

    /**
     * Has the same name as the GET above but a different parameter list, so Java treats it as an
     * overload; this one POSTs the date range as a body.
     */
    @POST("menus/SchoolMenuForOrders")
    Call<SchoolMenus> getSchoolMenuForOrders(@Body MenuRequest fromTo);

    @GET("Menus/SchoolMenus")
    Call<JsonArray> getSchoolMenus(@Query("$filter")String filter);

    @GET("children?$orderby=firstName asc&$Expand=CustomerType,Class($Expand=School($Expand=Year))")
    Call<JsonArray> getChildrens(@Query("$filter") String filter);

    @GET("children/details/Default?$orderby=firstName asc")
    Call<JsonArray> getChildrensDetails(@Query("$filter")String filters);

    @GET("DailyOrders?$Expand=orderItems($expand=product, mealcourse),Child($Select=id)")
    Call<JsonArray> getDailyOrders(@Query("$filter") String filter);

    @GET("DailyOrders?$expand=menu,child,orderitems($expand=product, mealcourse)")
    Call<JsonArray> getDailyOrdersBySchool(@Query("$filter") String filter);

    /**
     * The result is a JsonElement rather than an array, so the reply may have any JSON shape.
     */
    @PUT("DailyOrders/{idSchool}/MealRegister")
    Call<JsonElement> submitMeal(@Path("idSchool") String idSchool, @Body MealSubmit params);


}
