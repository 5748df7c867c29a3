/*
 * The paths have no leading slash, so Retrofit resolves them under the base URL's path; for the
 * loopback host, QTSDK.init adds the trailing slash. Paged lists come back as ListResult with
 * page, pagesize and total, and the rest as ApiResult, where errcode 0 means success. Only sendLog
 * and requestToken pass an Authorization header.
 */
package fm.qingting.qtsdk.api;

import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelPrmission;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.Editions;
import fm.qingting.qtsdk.entity.PlayHistory;
import fm.qingting.qtsdk.entity.Podcaster;
import fm.qingting.qtsdk.entity.QTOrderEntity;
import fm.qingting.qtsdk.entity.Radio;
import fm.qingting.qtsdk.entity.RadioProgramList;
import fm.qingting.qtsdk.entity.SimpleChannel;
import fm.qingting.qtsdk.entity.UserInfo;
import fm.qingting.qtsdk.entity.UserToken;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Stand-in for the QingTing FM SDK's Retrofit service (vendor SDK). The paths are the loopback content
 * stand-in's (com.mivaro.standin.QtContentServer). The album and program lists take the page and the page
 * size in the places where the app's QTFMDataModelImpl passes them.
 */
public interface ApiService {
    @POST("playrecords")
    Call<ApiResult<Void>> postPlayRecord(@Body Map<String, Object> body);

    @POST("logs")
    Call<ApiResult<Void>> sendLog(@Header("Authorization") String auth, @Body Map<String, Object> body);

    @POST("user/favchannels")
    Call<ApiResult<List<SimpleChannel>>> operateFavChannel(@Body Map<String, Object> params);

    @POST("auth/token")
    Call<ApiResult<UserToken>> requestToken(@Header("Authorization") String auth, @Body Map<String, Object> params);

    @GET("channelondemands/{id}")
    Call<ApiResult<Channel>> getChannelOnDemand(@Path("id") Integer channelId);

    @GET("categories")
    Call<ApiResult<List<Category>>> getChannelOnDemandCategories();

    @GET("categories/{pid}/channelondemands")
    Call<ListResult<Channel>> getChannelOnDemandList(@Path("pid") Integer pid, @Query("order") String sort, @Query("page") Integer page, @Query("pagesize") Integer pagesize);

    @GET("channelondemands/{id}/programs")
    Call<ListResult<ChannelProgram>> getChannelOnDemandProgramList(@Path("id") Integer channelId, @Query("page") Integer page, @Query("pagesize") Integer pagesize);

    @GET("channelondemands/{id}/permission")
    Call<ApiResult<ChannelPrmission>> getChannelPermission(@Path("id") Integer channelId);

    @GET("user/favchannels")
    Call<ApiResult<List<SimpleChannel>>> getFavChannels();

    @GET("user/orders")
    Call<ApiResult<List<QTOrderEntity>>> getOrderList();

    @GET("user/playhistory")
    Call<ApiResult<List<PlayHistory>>> getPlayHistory();

    @GET("podcasters/{id}")
    Call<ApiResult<Podcaster>> getPodcasterDetails(@Path("id") String podcasterId);

    @GET("podcasters")
    Call<ListResult<Podcaster>> getPodcasterList(@Query("page") Integer page, @Query("filters") Integer filters);

    @GET("channelondemands/{cid}/programs/{pid}/editions")
    Call<ApiResult<Editions>> getProgramUrl(@Path("cid") Integer channelId, @Path("pid") Integer programId, @Query("network") String network);

    @GET("radios/{id}")
    Call<ApiResult<Radio>> getRadioDetails(@Path("id") Integer radioId);

    @GET("radios")
    Call<ListResult<Radio>> getRadioList(@Query("page") Integer page, @Query("desc") Integer desc);

    @GET("radios/{id}/programs")
    Call<ApiResult<RadioProgramList>> getRadioProgramList(@Path("id") Integer radioId);

    @GET("radios/{id}/editions")
    Call<ApiResult<Editions>> getRadioUrl(@Path("id") Integer radioId);

    @GET("user/info")
    Call<ApiResult<UserInfo>> getUserInfo();

    @GET("search")
    Call<ListResult<SimpleChannel>> search(@Query("q") String query, @Query("type") String type, @Query("filters") String filters, @Query("desc") Integer desc);
}
