package unnamed;

public final class AuthRetryCallback implements SuccessCallback {
    MessageBus logoutHandler;
    SuccessCallback delegate;

    public AuthRetryCallback(SuccessCallback successCallback, MessageBus messageBus) {
        this.delegate = successCallback;
        this.logoutHandler = messageBus;
    }

    @Override
    public final void onSuccess(int i, String str, String str2) {
        this.delegate.onSuccess(i, str, str2);
    }

    @Override
    public final void onError(int i, String str, String str2) {
        // A 401 posts UnauthorizedEvent instead of calling the delegate, so the delegate never
        // sees that error.
        if(i == 401) {
            this.logoutHandler.post(new UnauthorizedEvent());
        } else {
            this.delegate.onError(i, str, str2);
        }
    }
}
