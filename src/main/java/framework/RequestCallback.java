package framework;

/** Receives the outcome of an asynchronous call: a result code (200 = ok), the result, or an error. */
public interface RequestCallback<T> {
    void onResponse(int code, T result, Throwable error);
}
