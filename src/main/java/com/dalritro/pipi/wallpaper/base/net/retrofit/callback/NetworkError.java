/*
 * An IOException that carries an HTTP status code, which stays 0 unless setCode is called, and a
 * message that is never empty.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.StringDecoder;

public class NetworkError extends IOException {

    private int mCode;

    public NetworkError(@NonNull String message) {
        super(message);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public NetworkError(@NonNull Throwable cause) {
        super(cause);
    }

    @NonNull
    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A null or empty message, such as one from a null cause, is replaced by a decoded default
        // text.
        if (message == null || message.length() == 0) {
            return StringDecoder.decode("");
        }
        return message;
    }
}
