package framework;

/** Receives events of one kind (state changes, loaded items, progress). */
public interface StateListener<T> {
    void onEvent(T event);
}
