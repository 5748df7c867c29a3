package com.mivaro.smarthome.ezcamera.common;

import android.os.AsyncTask;

/** The camera screens' background task: runs doInBackground off the main thread, results on it. */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
