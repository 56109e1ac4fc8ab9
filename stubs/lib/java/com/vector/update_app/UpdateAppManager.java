/* Stand-in for the AppUpdate library (com.vector.update_app, not served here): asks the update address,
   offers a new version in a dialog, downloads it into the cache and hands it to the system's installer. */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Builder mBuilder;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mBuilder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    mUpdateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                fail(error);
            }
        };
        if (mBuilder.post) {
            mBuilder.httpManager.asyncPost(mBuilder.updateUrl, mBuilder.params, answer);
        } else {
            mBuilder.httpManager.asyncGet(mBuilder.updateUrl, mBuilder.params, answer);
        }
    }

    /** Offers the update found by checkNewApp; a forced one can only be taken. */
    public void showDialogFragment() {
        final Activity activity = mBuilder.activity;
        // A plain AlertDialog built from the bean's title and log, with topPic only as its icon
        // and themeColor only on the upgrade button; the library shows its own update dialog
        // fragment instead.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setIcon(mBuilder.topPic)
                .setTitle(mUpdateApp.getUpdateDefDialogTitle())
                .setMessage(mUpdateApp.getUpdateLog())
                .setCancelable(!mUpdateApp.isConstraint())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!mUpdateApp.isConstraint()) {
            dialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mBuilder.dialogListener != null) {
                        mBuilder.dialogListener.onUpdateNotifyDialogCancel(mUpdateApp);
                    }
                }
            });
        }
        dialog.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mBuilder.themeColor);
    }

    /**
     * The library downloads through its own service with a progress bar and notification; here the
     * HttpManager is called directly and no progress is shown before the installer opens.
     */
    private void download() {
        File dir = mBuilder.activity.getExternalCacheDir() != null ? mBuilder.activity.getExternalCacheDir() : mBuilder.activity.getCacheDir();
        mBuilder.httpManager.download(mUpdateApp.getApkFileUrl(), dir.getPath(), "update-" + mUpdateApp.getNewVersion() + ".apk",
                new HttpManager.FileCallback() {
                    @Override
                    public void onResponse(File file) {
                        mBuilder.activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    @Override
                    public void onError(String error) {
                        fail(error);
                    }
                });
    }

    private void fail(String error) {
        if (mBuilder.exceptionHandler != null) {
            mBuilder.exceptionHandler.onException(new IOException(error));
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
