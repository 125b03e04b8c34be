package com.pelnolin.bluerunner.Services.BankedCollection;

import com.pelnolin.bluerunner.Models.BankedCollection.BankedCash;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface BankedCashServices {

    /**
     * The school id fills the schoolId path segment, and the BankedCash is sent as the PUT
     * body.
     */
    @PUT("schools/{schoolId}/bankedCash")
    Call<ResponseBody> submitBankedCollection(@Path("schoolId")String idSchool, @Body BankedCash params);

}
