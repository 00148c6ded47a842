/*
 * Receives a downloaded file from the async HTTP client and hands it on as an InputStream.
 * Progress can be reported as a percentage. When progressHandler is set, it takes the place of
 * handler for success and failure as well as for progress.
 */
package es.zaltaren.sdk.communication.http;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import es.zaltaren.sdk.communication.loader.ProgressHandler;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.errors.ResponseErrorMapper;
import es.zaltaren.sdk.error.impl.BaseError;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileResponseHandler extends FileAsyncHttpResponseHandler {

    private static final String tag = FileResponseHandler.class.getSimpleName();
    private String method;
    private String url;
    /**
     * Package-private and not set in this class, so it must be assigned before the request runs
     * for progress and results to reach it.
     */
    ProgressHandler<? super InputStream> progressHandler;
    private Handler<? super InputStream> handler;

    /**
     * Lets the superclass choose the destination file from the context.
     */
    public FileResponseHandler(Context context, String url, String method,
            Handler<? super InputStream> handler) {
        super(context);
        this.method = method;
        this.url = url;
        this.handler = handler;
    }

    /**
     * Writes the download to the given file.
     */
    public FileResponseHandler(File targetFileWriteTo, String url, String method,
            Handler<? super InputStream> handler) {
        super(targetFileWriteTo);
        this.method = method;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File responseBody) {
        Handler<? super InputStream> activeHandler = getHandler();
        ResponseErrorMapper errorMapper = new ResponseErrorMapper(method, url);
        BaseError requestError = ErrorFactory.requestError(statusCode, errorMapper.url,
                errorMapper.method);
        activeHandler.onFailure(requestError);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSizeFile) {
        if (this.progressHandler != null) {
            // Percent of bytes written: 50 of 200 gives 25.0. An unknown or zero total gives -1
            // rather than dividing by zero.
            float progress =
                    totalSizeFile > 0L ? (float) (bytesWritten * 1.0 / totalSizeFile) * 100.0F : -1.0F;
            this.progressHandler.onProgress(progress);
        } else {
            super.onProgress(bytesWritten, totalSizeFile);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File responseBodyFile) {
        try {
            // A null file becomes an empty stream. The FileInputStream opened here is not closed
            // in this class, so the receiving handler owns it.
            InputStream body = responseBodyFile != null ? new FileInputStream(responseBodyFile)
                    : new ByteArrayInputStream(new byte[0]);
            getHandler().onSuccess(body);
        } catch (FileNotFoundException e) {
            // Reached when the downloaded file cannot be opened for reading.
            getHandler().onFailure(ErrorFactory.fileWriteError(url, method, e));
        }
    }

    private Handler<? super InputStream> getHandler() {
        return this.progressHandler != null ? this.progressHandler : this.handler;
    }

}
