package app.util;

import android.content.Context;
import android.os.AsyncTask;

/** An AsyncTask with a context and a name; the name is the worker thread's name while it runs. */
public abstract class ContextAsyncTask extends AsyncTask<Void, Void, Object> {

    protected final Context context;
    private final String name;

    public ContextAsyncTask(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    protected abstract Object doInBackground();

    @Override
    protected final Object doInBackground(Void... params) {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            return doInBackground();
        } finally {
            thread.setName(old);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
