package unnamed;

public interface ResultCallback {
    void onResult(CallbackResult result);

    void onResultObject(Object result);
}
