/*
 * Static gateway between SDK callers and the remote HTTP API. updateHost builds the Retrofit
 * ApiService over one shared OkHttpClient, and each request method enqueues one ApiService call
 * and adapts the outcome for a QTCallback. The client's interceptors prepare every request and
 * rewrite non-200 and SDK-error outcomes into 200 responses that carry an ApiResult. Server-side
 * errors therefore arrive in onResponse and reach the callback as its exception argument, while
 * transport failures and 5xx go through onFailure wrapped in QTException. Token state is shared
 * with QTUserCenter: requestBlockingToken reads its stored UserToken and writes a fresh one back,
 * and updateHost must run before any request method.
 */
package fm.qingting.qtsdk.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fm.qingting.qtsdk.NetworkUtils;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.QTSDK;
import fm.qingting.qtsdk.R;
import fm.qingting.qtsdk.utils.AppUtils;
import fm.qingting.qtsdk.utils.DeviceUtils;
import fm.qingting.qtsdk.utils.DurationUtils;
import fm.qingting.qtsdk.utils.RequestUtils;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelPrmission;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.Editions;
import fm.qingting.qtsdk.entity.PlayHistory;
import fm.qingting.qtsdk.entity.Podcaster;
import fm.qingting.qtsdk.entity.QTListEntity;
import fm.qingting.qtsdk.entity.QTOrderEntity;
import fm.qingting.qtsdk.entity.Radio;
import fm.qingting.qtsdk.entity.RadioProgramList;
import fm.qingting.qtsdk.entity.SimpleChannel;
import fm.qingting.qtsdk.entity.UserInfo;
import fm.qingting.qtsdk.entity.UserToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QTDataCenter {
    /**
     * Only updateHost assigns this, immediately before building apiService from it.
     */
    public static String BASE_URL = "";
    /**
     * Stays null until updateHost runs; every request method dereferences it, so updateHost has to
     * be called first.
     */
    private static ApiService apiService;
    /**
     * One client is shared by every ApiService that updateHost builds, so a host change keeps the
     * interceptors and the 10-second connect, read and write timeouts. Interceptors run in the
     * order they are added: RequestInterceptor, then the rewriting one below, then body-level
     * logging. The logger therefore sees the prepared request and the raw server response before
     * it is rewritten.
     */
    private static final OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .addInterceptor(new RequestInterceptor())
            .addInterceptor(new Interceptor() {
                // Sends each request only after RequestUtils.prepare, then normalizes the outcome
                // so Retrofit sees either a 200 or a thrown IOException, never a 201 to 499.
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response;
                    // A QTException thrown while preparing or proceeding is caught below; an
                    // IOException passes straight out and ends in the call's onFailure.
                    try {
                        response = chain.proceed(RequestUtils.prepare(chain.request()));
                        // Codes of 500 and above fail the call, so no callback gets a null body.
                        if (response.code() >= 500) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        // Responses with codes between 200 and 500 (exclusive) are rewritten as 200 carrying the parsed result; an unparseable body fails the call
                        if (response.code() > 200) {
                            if (response.code() < 500) {
                                ApiResult newApiResult;
                                try {
                                    // The body can be read only once, so it is consumed here and
                                    // re-serialized into the replacement response. For example, a
                                    // 404 whose JSON parses becomes a 200 with that same
                                    // ApiResult, and its message becomes the reason phrase.
                                    newApiResult = new Gson().fromJson(response.body().string(), ApiResult.class);
                                } catch (JsonParseException e) {
                                    throw new IOException(e);
                                }
                                // Gson yields null for an empty body. A 4xx with no body then
                                // fails the call, while a 2xx such as 204 gets an empty ApiResult
                                // so onResponse still receives a non-null body.
                                if (newApiResult == null) {
                                    if (!response.isSuccessful()) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    newApiResult = new ApiResult();
                                }
                                // Forcing 200 matters because Retrofit fills body() only for 2xx
                                // and leaves it null otherwise. This way the server's error
                                // payload reaches onResponse as a parsed ApiResult. Exactly 200
                                // is returned untouched.
                                response = new Response.Builder()
                                        .request(chain.request())
                                        .protocol(Protocol.HTTP_1_1)
                                        .code(200)
                                        .message(newApiResult.getMessage() != null ? newApiResult.getMessage() : response.message())
                                        .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(newApiResult)))
                                        .build();
                                return response;
                            }
                        }
                        return response;
                    } catch (QTException exception) {
                        // The QTException becomes a synthetic 200 whose ApiResult carries its
                        // error code and message, so it reaches onResponse rather than onFailure.
                        ApiResult apiResult = new ApiResult();
                        apiResult.setErrorCode(exception.getErrorCode());
                        apiResult.setMessage(exception.getMessage());
                        response = new Response.Builder()
                                .request(chain.request())
                                .protocol(Protocol.HTTP_1_1)
                                .code(200)
                                .message(exception.toString())
                                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(apiResult)))
                                .build();
                    }
                    return response;
                }
            })
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // Logs only when QTSDK.Debug is set, and any log line containing "editions" is
                    // dropped, which hides those requests and their bodies.
                    if (QTSDK.Debug && !message.contains("editions")) {
                        Log.i("QTSDK Log", "QT message = " + message);
                    }
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Posts one playback record. A program_id of 0 is left out of the body, so a record can name a
     * channel alone; duration and position pass through DurationUtils.convert before sending.
     */
    public static void addPlayRecord(long timestamp, int channel_id, int program_id, long duration, long position, final QTCallback<Void> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("ts", timestamp);
        body.put("channel_id", channel_id);
        if (program_id != 0) {
            body.put("program_id", program_id);
        }
        body.put("play_duration", DurationUtils.convert(duration));
        body.put("position", DurationUtils.convert(position));
        // Device fields are gathered in order, and a SecurityException stops the gathering but not
        // the request. For example, if the ip lookup throws, app_name through device_model are
        // kept, while ip and isp are omitted.
        try {
            body.put("app_name", QTSDK.getContext().getString(R.string.app_name));
            body.put("app_version", AppUtils.getAppVersion(QTSDK.getContext()));
            body.put("os", "Android");
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("device_model", Build.MODEL);
            body.put("ip", AppUtils.getIpAddress());
            body.put("isp", NetworkUtils.getIspName(NetworkUtils.getIsp(QTSDK.getContext())));
        } catch (SecurityException e) {
            if (QTSDK.Debug) {
                e.printStackTrace();
            }
        }
        // Unlike the other request methods here, this one accepts a null callback; otherwise it
        // passes on the ApiResult's data and error.
        apiService.postPlayRecord(body).enqueue(new ApiCallback<ApiResult<Void>>() {
            @Override
            public void onResponse(Call<ApiResult<Void>> call, retrofit2.Response<ApiResult<Void>> response) {
                if (callback != null) {
                    callback.done(response.body().getData(), response.body().getError());
                }
            }

            @Override
            public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
                if (callback != null) {
                    callback.done(null, new QTException(t));
                }
            }
        });
    }

    /**
     * Sends device and app identifiers, with requestId as client_id, and ignores both the response
     * and any failure. ts is Unix seconds as a string; for example, 12345678 ms becomes "12345".
     */
    public static void loggerSender(String requestId) {
        Map<String, Object> map = new HashMap<>();
        map.put("ts", System.currentTimeMillis() / 1000 + "");
        map.put("os", "Android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("isp", NetworkUtils.getIspName(NetworkUtils.getIsp(QTSDK.getContext())));
        map.put("package_name", AppUtils.getPackageName(QTSDK.getContext()));
        map.put("device_model", Build.MODEL);
        map.put("app_version", AppUtils.getAppVersion(QTSDK.getContext()));
        map.put("ip", AppUtils.getIpAddress());
        map.put("imei", DeviceUtils.getImei(QTSDK.getContext()));
        map.put("client_id", requestId);
        apiService.sendLog("", map).enqueue(new ApiCallback<ApiResult<Void>>() {
            @Override
            public void onResponse(Call<ApiResult<Void>> call, retrofit2.Response<ApiResult<Void>> response) {
            }

            @Override
            public void onFailure(Call<ApiResult<Void>> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the parameters as given. The server's returned channel list is discarded, so the
     * callback only ever receives null data plus the server error or the wrapped transport
     * failure.
     */
    public static void operateFavChannel(Map<String, Object> params, final QTCallback<Void> callback) {
        apiService.operateFavChannel(params).enqueue(new ApiCallback<ApiResult<List<SimpleChannel>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<SimpleChannel>>> call, retrofit2.Response<ApiResult<List<SimpleChannel>>> response) {
                if (callback != null) {
                    callback.done(null, response.body().getError());
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<SimpleChannel>>> call, Throwable t) {
                if (callback != null) {
                    callback.done(null, new QTException(t));
                }
            }
        });
    }

    /**
     * Returns an access token synchronously, blocking the calling thread for the length of the
     * request. The grant comes from QTUserCenter's stored token: with none stored it uses
     * client_credentials; an unexpired one is returned at once with no request; an expired one
     * with a refresh token uses refresh_token; an expired one without a refresh token falls back
     * to client_credentials.
     */
    public static String requestBlockingToken() throws IOException {
        String refreshToken = null;
        String grantType;
        if (QTUserCenter.getUserToken() == null) {
            grantType = "client_credentials";
        } else if (!QTUserCenter.getUserToken().isExperied()) {
            return QTUserCenter.getUserToken().getAccessToken();
        } else {
            if (TextUtils.isEmpty(QTUserCenter.getUserToken().getRefreshToken())) {
                grantType = "client_credentials";
            } else {
                grantType = "refresh_token";
                refreshToken = QTUserCenter.getUserToken().getRefreshToken();
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", grantType);
        params.put("client_id", QTSDK.getClientId());
        params.put("client_secret", QTSDK.getClientSecret());
        if (!TextUtils.isEmpty(refreshToken)) {
            params.put("refresh_token", refreshToken);
        }
        // execute() runs on the current thread through the same httpClient, so the rewriting
        // interceptor applies. A 4xx error payload therefore arrives as a body with null data and
        // trips the check below instead of throwing.
        ApiResult<UserToken> result = (ApiResult) apiService.requestToken("", params).execute().body();
        if (result == null || result.getData() == null) {
            throw new IOException("QT REQUEST TOKEN ERROR");
        }
        // setUserToken stamps the absolute expiry and persists the token, so later calls take the
        // unexpired branch without any request.
        QTUserCenter.setUserToken(result.getData());
        return result.getData().getAccessToken();
    }

    /**
     * Like every single-object request below, this passes the ApiResult's data and error straight
     * to the callback. A transport failure or 5xx arrives as null data plus a QTException. The
     * callback must be non-null.
     */
    public static void requestChannelOnDemand(int channelId, final QTCallback<Channel> callback) {
        apiService.getChannelOnDemand(Integer.valueOf(channelId)).enqueue(new ApiCallback<ApiResult<Channel>>() {
            @Override
            public void onResponse(Call<ApiResult<Channel>> call, retrofit2.Response<ApiResult<Channel>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<Channel>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Same flow as requestChannelOnDemand, yielding the whole category list in one response.
     */
    public static void requestChannelOnDemandCategories(final QTCallback<List<Category>> callback) {
        apiService.getChannelOnDemandCategories().enqueue(new ApiCallback<ApiResult<List<Category>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<Category>>> call, retrofit2.Response<ApiResult<List<Category>>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<List<Category>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Copies the data and the page, pagesize and total metadata into a new QTListEntity. The
     * callback gets that entity even when the body also carries an error. The other paged requests
     * use the same shape.
     */
    public static void requestChannelOnDemandList(Integer pid, String sort, Integer filters, Integer page, final QTCallback<QTListEntity<Channel>> callback) {
        apiService.getChannelOnDemandList(pid, sort, filters, page).enqueue(new ApiCallback<ListResult<Channel>>() {
            @Override
            public void onResponse(Call<ListResult<Channel>> call, retrofit2.Response<ListResult<Channel>> response) {
                QTListEntity<Channel> listEntity = new QTListEntity<>();
                listEntity.setData(response.body().getData());
                listEntity.setPage(response.body().getPage());
                listEntity.setPagesize(response.body().getPagesize());
                listEntity.setTotal(response.body().getTotal());
                callback.done(listEntity, response.body().getError());
            }

            @Override
            public void onFailure(Call<ListResult<Channel>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Paged program list for one channel; page and desc are forwarded unchanged to ApiService.
     */
    public static void requestChannelOnDemandProgramList(int channelId, Integer page, Integer desc, final QTCallback<QTListEntity<ChannelProgram>> callback) {
        apiService.getChannelOnDemandProgramList(Integer.valueOf(channelId), page, desc).enqueue(new ApiCallback<ListResult<ChannelProgram>>() {
            @Override
            public void onResponse(Call<ListResult<ChannelProgram>> call, retrofit2.Response<ListResult<ChannelProgram>> response) {
                QTListEntity<ChannelProgram> listEntity = new QTListEntity<>();
                listEntity.setData(response.body().getData());
                listEntity.setPage(response.body().getPage());
                listEntity.setPagesize(response.body().getPagesize());
                listEntity.setTotal(response.body().getTotal());
                callback.done(listEntity, response.body().getError());
            }

            @Override
            public void onFailure(Call<ListResult<ChannelProgram>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Same single-object flow, yielding the permission record for the given channel.
     */
    public static void requestChannelPrmission(int channelId, final QTCallback<ChannelPrmission> callback) {
        apiService.getChannelPermission(Integer.valueOf(channelId)).enqueue(new ApiCallback<ApiResult<ChannelPrmission>>() {
            @Override
            public void onResponse(Call<ApiResult<ChannelPrmission>> call, retrofit2.Response<ApiResult<ChannelPrmission>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<ChannelPrmission>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Returns the favourite channels; changes go through operateFavChannel instead.
     */
    public static void requestFavChannel(final QTCallback<List<SimpleChannel>> callback) {
        apiService.getFavChannels().enqueue(new ApiCallback<ApiResult<List<SimpleChannel>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<SimpleChannel>>> call, retrofit2.Response<ApiResult<List<SimpleChannel>>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<List<SimpleChannel>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Same single-object flow over the order list.
     */
    public static void requestOrderList(final QTCallback<List<QTOrderEntity>> callback) {
        apiService.getOrderList().enqueue(new ApiCallback<ApiResult<List<QTOrderEntity>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<QTOrderEntity>>> call, retrofit2.Response<ApiResult<List<QTOrderEntity>>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<List<QTOrderEntity>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Same single-object flow over the play history; records are written by addPlayRecord.
     */
    public static void requestPlayHistory(final QTCallback<List<PlayHistory>> callback) {
        apiService.getPlayHistory().enqueue(new ApiCallback<ApiResult<List<PlayHistory>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<PlayHistory>>> call, retrofit2.Response<ApiResult<List<PlayHistory>>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<List<PlayHistory>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Takes the podcaster id as a String, unlike the int ids used elsewhere.
     */
    public static void requestPodcasterDetails(String podcasterId, final QTCallback<Podcaster> callback) {
        apiService.getPodcasterDetails(podcasterId).enqueue(new ApiCallback<ApiResult<Podcaster>>() {
            @Override
            public void onResponse(Call<ApiResult<Podcaster>> call, retrofit2.Response<ApiResult<Podcaster>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<Podcaster>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Paged podcaster list built the same way as requestChannelOnDemandList.
     */
    public static void requestPodcasterList(Integer page, Integer filters, final QTCallback<QTListEntity<Podcaster>> callback) {
        apiService.getPodcasterList(page, filters).enqueue(new ApiCallback<ListResult<Podcaster>>() {
            @Override
            public void onResponse(Call<ListResult<Podcaster>> call, retrofit2.Response<ListResult<Podcaster>> response) {
                QTListEntity<Podcaster> listEntity = new QTListEntity<>();
                listEntity.setData(response.body().getData());
                listEntity.setPage(response.body().getPage());
                listEntity.setPagesize(response.body().getPagesize());
                listEntity.setTotal(response.body().getTotal());
                callback.done(listEntity, response.body().getError());
            }

            @Override
            public void onFailure(Call<ListResult<Podcaster>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * network is forwarded as given to getProgramUrl; the Editions result is the value handed to
     * the callback.
     */
    public static void requestProgramUrl(int channelId, int programId, String network, final QTCallback<Editions> callback) {
        apiService.getProgramUrl(Integer.valueOf(channelId), Integer.valueOf(programId), network).enqueue(new ApiCallback<ApiResult<Editions>>() {
            @Override
            public void onResponse(Call<ApiResult<Editions>> call, retrofit2.Response<ApiResult<Editions>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<Editions>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Exchanges an authorization code for a token. Unlike requestBlockingToken, the raw ApiResult
     * goes to the caller's ApiCallback and nothing here stores the token.
     */
    public static void requestQTToken(String code, ApiCallback<ApiResult<UserToken>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("client_id", QTSDK.getClientId());
        params.put("client_secret", QTSDK.getClientSecret());
        params.put("code", code);
        apiService.requestToken("", params).enqueue(callback);
    }

    /**
     * Same single-object flow for one radio's details.
     */
    public static void requestRadioDetails(int radioId, final QTCallback<Radio> callback) {
        apiService.getRadioDetails(Integer.valueOf(radioId)).enqueue(new ApiCallback<ApiResult<Radio>>() {
            @Override
            public void onResponse(Call<ApiResult<Radio>> call, retrofit2.Response<ApiResult<Radio>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<Radio>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Paged radio list built the same way as the other list requests.
     */
    public static void requestRadioList(Integer page, Integer desc, final QTCallback<QTListEntity<Radio>> callback) {
        apiService.getRadioList(page, desc).enqueue(new ApiCallback<ListResult<Radio>>() {
            @Override
            public void onResponse(Call<ListResult<Radio>> call, retrofit2.Response<ListResult<Radio>> response) {
                QTListEntity<Radio> listEntity = new QTListEntity<>();
                listEntity.setData(response.body().getData());
                listEntity.setPage(response.body().getPage());
                listEntity.setPagesize(response.body().getPagesize());
                listEntity.setTotal(response.body().getTotal());
                callback.done(listEntity, response.body().getError());
            }

            @Override
            public void onFailure(Call<ListResult<Radio>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Returns the whole program list for one radio as a single object rather than a paged list.
     */
    public static void requestRadioProgramList(int radioId, final QTCallback<RadioProgramList> callback) {
        apiService.getRadioProgramList(Integer.valueOf(radioId)).enqueue(new ApiCallback<ApiResult<RadioProgramList>>() {
            @Override
            public void onResponse(Call<ApiResult<RadioProgramList>> call, retrofit2.Response<ApiResult<RadioProgramList>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<RadioProgramList>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Radio counterpart of requestProgramUrl, needing only the radio id.
     */
    public static void requestRadioUrl(int radioId, final QTCallback<Editions> callback) {
        apiService.getRadioUrl(Integer.valueOf(radioId)).enqueue(new ApiCallback<ApiResult<Editions>>() {
            @Override
            public void onResponse(Call<ApiResult<Editions>> call, retrofit2.Response<ApiResult<Editions>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<Editions>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Raw fetch with no caching; QTUserCenter.getUserInfo adds the cache and login check on top of
     * it.
     */
    public static void requestUserInfo(final QTCallback<UserInfo> callback) {
        apiService.getUserInfo().enqueue(new ApiCallback<ApiResult<UserInfo>>() {
            @Override
            public void onResponse(Call<ApiResult<UserInfo>> call, retrofit2.Response<ApiResult<UserInfo>> response) {
                callback.done(response.body().getData(), response.body().getError());
            }

            @Override
            public void onFailure(Call<ApiResult<UserInfo>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Search results come back as a paged list of SimpleChannel whatever type is passed.
     */
    public static void search(String query, String type, String filters, Integer desc, final QTCallback<QTListEntity<SimpleChannel>> callback) {
        apiService.search(query, type, filters, desc).enqueue(new ApiCallback<ListResult<SimpleChannel>>() {
            @Override
            public void onResponse(Call<ListResult<SimpleChannel>> call, retrofit2.Response<ListResult<SimpleChannel>> response) {
                QTListEntity<SimpleChannel> listEntity = new QTListEntity<>();
                listEntity.setData(response.body().getData());
                listEntity.setPage(response.body().getPage());
                listEntity.setPagesize(response.body().getPagesize());
                listEntity.setTotal(response.body().getTotal());
                callback.done(listEntity, response.body().getError());
            }

            @Override
            public void onFailure(Call<ListResult<SimpleChannel>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }
        });
    }

    /**
     * Rebuilds apiService on the shared httpClient with Gson conversion. Calls already enqueued
     * keep the old service. Retrofit's baseUrl rejects a URL that does not end with "/".
     */
    public static void updateHost(String baseUrl) {
        BASE_URL = baseUrl;
        apiService = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(httpClient).build().create(ApiService.class);
    }
}
