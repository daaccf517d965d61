package observer;

/** Receives a result code (200 ok, 414 nothing to do, 500 failed) on the main thread. */
public abstract class ResultCallback {

    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    protected abstract void onResult(int code);
}
