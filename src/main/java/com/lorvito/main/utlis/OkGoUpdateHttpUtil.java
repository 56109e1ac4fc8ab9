/*
 * Adapts the update library's HttpManager to OkGo: GET and POST turn their reply into a string
 * through TextCallback, and download streams the body into path/fileName. In each case
 * convertResponse throws an IOException for a non-2xx status, so the failure reaches onError and
 * the library's callback gets the exception's text instead of a body.
 */
package com.lorvito.main.utlis;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The update manager's network, through OkGo: the version check and the download of the new apk.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        OkGo.<String>get(url).params(params).execute(new TextCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        OkGo.<String>post(url).params(params).execute(new TextCallback(callBack));
    }

    @Override
    public void download(String url, final String path, final String fileName, final FileCallback callback) {
        OkGo.<File>get(url).execute(new com.lzy.okgo.callback.Callback<File>() {
            @Override
            public File convertResponse(okhttp3.Response response) throws Throwable {
                if (!response.isSuccessful()) {
                    // Throwing here sends error replies to onError instead of writing an error
                    // page into the downloaded file.
                    throw new IOException("HTTP " + response.code());
                }
                File file = new File(path, fileName);
                file.getParentFile().mkdirs();
                // REPLACE_EXISTING overwrites a file left by an earlier download; without it
                // Files.copy throws FileAlreadyExistsException.
                Files.copy(response.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return file;
            }

            @Override
            public void onSuccess(Response<File> response) {
                // The body is the File returned by convertResponse.
                callback.onResponse(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                // String.valueOf gives "null" when no exception is attached.
                callback.onError(String.valueOf(response.getException()));
            }
        });
    }

    /**
     * Shared by both text requests, so GET and POST report results and errors the same way.
     */
    private static class TextCallback implements com.lzy.okgo.callback.Callback<String> {
        private final Callback mCallBack;

        TextCallback(Callback callBack) {
            mCallBack = callBack;
        }

        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Reads the whole body into memory; an OkHttp body can be read only once.
            return response.body().string();
        }

        @Override
        public void onSuccess(Response<String> response) {
            mCallBack.onResponse(response.body());
        }

        @Override
        public void onError(Response<String> response) {
            mCallBack.onError(String.valueOf(response.getException()));
        }
    }
}
