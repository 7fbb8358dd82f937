/*
 * Declares the recipe API calls as Retrofit GET endpoints, each resolved against the base URL that
 * ApiClient builds. Each call returns an RxJava Observable of the raw response, so callers check
 * the status and parse the body themselves.
 */
package com.pribezo.fridge.recipes.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET("home_bettycrocker")
    Observable<Response<ResponseBody>> getHome();

    @GET("list_recipes_bettycrocker")
    Observable<Response<ResponseBody>> listRecipesByCategory(@Query("id") String id, @Query("limit") int value, @Query("offset") int offset);

    @GET("detail_recipes_bettycrocker")
    Observable<Response<ResponseBody>> getRecipeDetail(@Query("id") String id, @Query("app_id") int appId);

    @GET("search_name_bettycrocker")
    Observable<Response<ResponseBody>> searchByName(@Query("key") String query, @Query("limit") int limit, @Query("offset") int offset);

    @GET("search_ingredient_bettycrocker")
    Observable<Response<ResponseBody>> searchByIngredient(@Query("search") String text, @Query("limit") int limit, @Query("offset") int offset);

    @GET("list_category_bettycrocker")
    Observable<Response<ResponseBody>> getCategories();

    /**
     * Takes the URL at call time instead of a fixed path; a relative value resolves against the
     * base URL, while an absolute one replaces it.
     */
    @GET
    Observable<Response<ResponseBody>> fetchByUrl(@Url String path);
}
