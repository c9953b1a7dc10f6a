package unnamed;

public interface ResultCallback {
    void onResult(HttpRequest result);

    void onResultObject(Object result);
}
