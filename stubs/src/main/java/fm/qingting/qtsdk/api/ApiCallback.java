package fm.qingting.qtsdk.api;

import retrofit2.Callback;

/** Stand-in for the QingTing FM SDK's Retrofit callback type (vendor SDK). */
public abstract class ApiCallback<T> implements Callback<T> {
}
