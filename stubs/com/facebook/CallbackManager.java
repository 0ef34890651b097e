// Stand-in for the Facebook SDK's callback manager: hands a result on by its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** RESULT_OK succeeds with what success makes of the data, if not null; RESULT_CANCELED cancels. */
    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Function<Intent, R> success) {
        handlers.put(requestCode, (resultCode, data) -> {
            R result = resultCode == Activity.RESULT_OK && data != null ? success.apply(data) : null;
            if (result != null) {
                callback.onSuccess(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("request " + requestCode + " failed"));
            }
        });
    }

    /**
     * Returns nothing, unlike the SDK's, which returns whether a callback took the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handlers.containsKey(requestCode)) {
            handlers.get(requestCode).accept(resultCode, data);
        }
    }
}
