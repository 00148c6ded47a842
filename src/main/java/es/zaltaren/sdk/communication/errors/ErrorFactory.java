/*
 * Builds the BaseError values that the communication layer reports. Each method starts from
 * newBuilder, so every error carries the COMMUNICATION domain, then sets a code and a message.
 * Some methods also add string extras under the keys METHOD, URL and DETAILED_MESSAGE. The methods
 * are static and share no state: ResponseErrorMapper picks connectionError, requestError or
 * responseError, and the response handlers call fileWriteError directly.
 */
package es.zaltaren.sdk.communication.errors;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.http.Body;
import es.zaltaren.sdk.error.impl.BaseError;
import es.zaltaren.sdk.communication.CommunicationManager;

public class ErrorFactory {

    private static final String tag = ErrorFactory.class.getSimpleName();

    /**
     * Carries no URL or method, only the fixed INTERNET_NOT_AVAILABLE code; ResponseErrorMapper
     * returns it when the status code is 0.
     */
    public static BaseError connectionError() {
        BaseError.ErrorBuilder builder = newBuilder();
        builder.code = CommunicationManager.Code.INTERNET_NOT_AVAILABLE;
        builder.message = "Connection error. Check the Internet connection";
        return builder.build();
    }

    /**
     * Used when the response body could not be parsed, so the message stays empty and only the
     * status code, URL and method describe the failure.
     */
    public static BaseError requestError(int code, @NonNull String url, @NonNull String method) {
        BaseError.ErrorBuilder builder = newBuilder();
        builder.code = code;
        builder.message = "";
        return builder
                .withString("METHOD", method)
                .withString("URL", url)
                .build();
    }

    public static BaseError responseError(
            int code,
            @NonNull String url,
            @NonNull String method,
            @NonNull Body body) {
        BaseError.ErrorBuilder builder = newBuilder();
        builder.code = code;
        // The parsed server body becomes the message, so a body value "not found" with code 404
        // yields message "not found" and code 404.
        builder.message = body.value;
        return builder
                .withString("METHOD", method)
                .withString("URL", url)
                .build();
    }

    /**
     * The exception must be non-null because its message is read; the fixed message goes to the
     * user and the exception text goes into DETAILED_MESSAGE.
     */
    public static BaseError payloadError(Exception e) {
        BaseError.ErrorBuilder builder = newBuilder();
        builder.code = CommunicationManager.Code.INVALID_REQUEST_PARAMETERS;
        builder.message =
                "Request payload couldn't be constructed properly. Check params are correct.";
        return builder
                .withString("DETAILED_MESSAGE", e.getMessage())
                .build();
    }

    /**
     * The token passed in is stored as the DETAILED_MESSAGE extra of the error.
     */
    public static BaseError unauthorizedError(String currentToken) {
        BaseError.ErrorBuilder builder = newBuilder();
        builder.code = CommunicationManager.Code.HTTP_UNAUTHORIZED;
        builder.message = "User credentials are invalid";
        return builder
                .withString("DETAILED_MESSAGE", currentToken)
                .build();
    }

    public static BaseError fileWriteError(@NonNull String url, @NonNull String method,
            Exception e) {
        BaseError.ErrorBuilder builder = ErrorFactory.newBuilder();
        builder.code = CommunicationManager.Code.FILE_NOT_SAVED;
        builder.message =
                "Server returned valid file, but couldn't be write on disk. File removed or not enough free space?";
        return builder
                .withString("METHOD", method)
                .withString("URL", url)
                .withString("DETAILED_MESSAGE", e.getMessage())
                .build();
    }

    public static BaseError unreadableJsonError(Exception e) {
        BaseError.ErrorBuilder builder = ErrorFactory.newBuilder();
        builder.code = CommunicationManager.Code.MALFORMED_JSON;
        builder.message = "Server returned an unreadable JSON.";
        return builder
                .withString("DETAILED_MESSAGE", e.getMessage())
                .build();
    }

    /**
     * Sets only the domain; each caller must still set code and message before build.
     */
    private static BaseError.ErrorBuilder newBuilder() {
        BaseError.ErrorBuilder builder = new BaseError.ErrorBuilder();
        builder.domain = es.zaltaren.sdk.error.Error.Domain.COMMUNICATION;
        return builder;
    }

}
