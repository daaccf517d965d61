package framework;

/** Base class of call callbacks that read the result code and an untyped result. */
public abstract class ResponseCallback<T> implements RequestCallback<T> {
}
