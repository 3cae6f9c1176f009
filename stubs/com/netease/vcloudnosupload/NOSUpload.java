// Stand-in for the NetEase vcloud NOS upload SDK (com.netease.vcloudnosupload), which is not served
// by Maven Central. The storage is local: fileUploadInit hands out a task with a bucket and an
// object name, and putFileByHttps copies the file in chunks, at the pace of an upload link, into
// <files dir>/nos/<bucket>/<object>. Every callback is called on the main thread.
package com.netease.vcloudnosupload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cloud.nos.android.core.CallRet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NOSUpload {
    private static final int CHUNK_SIZE = 64 * 1024;
    /** Speed of the emulated upload link. */
    private static final long BYTES_PER_SECOND = 4L * 1024 * 1024;
    /** Answer code of fileUploadInit without app key, accid or token. */
    private static final int CODE_BAD_CONFIG = 401;
    private static final int CODE_BAD_REQUEST = 400;
    private static final int CODE_NO_FILE = 404;
    private static final int CODE_CANCELED = 499;
    private static final int CODE_IO_ERROR = 500;

    private static NOSUpload instance;

    private final Context context;
    private Config config;
    /** Task id -> {bucket, object} of every task fileUploadInit handed out and not yet uploaded. */
    private final Map<String, String[]> tasks = new HashMap<String, String[]>();

    public static class Config {
        public String appKey;
        public String accid;
        public String token;
    }

    private NOSUpload(Context context) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
    }

    public static synchronized NOSUpload getInstace(Context context) {
        if (instance == null) {
            instance = new NOSUpload(context);
        }
        return instance;
    }

    public synchronized void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The upload context last stored for the file, or null.
     */
    public String getUploadContext(File file) {
        return preferences().getString(file.getAbsolutePath(), null);
    }

    public void setUploadContext(File file, String uploadContext) {
        preferences().edit().putString(file.getAbsolutePath(), uploadContext).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("nos_upload_context", Context.MODE_PRIVATE);
    }

    /**
     * Checks the config and hands out a task id, the app's bucket and an object name: the user
     * file name (else the original one) with the original name's extension.
     */
    public void fileUploadInit(final String originFileName, final String userFileName, int typeId, int presetId,
                               String callbackUrl, String description, int watermarkId, String userDefInfo,
                               final NOSUploadHandler.UploadInitCallback callback) {
        // typeId, presetId, callbackUrl, description, watermarkId and userDefInfo are ignored and
        // no server is asked, whereas the vcloud SDK sends them with its init request.
        post(new Runnable() {
            @Override
            public void run() {
                Config current;
                synchronized (NOSUpload.this) {
                    current = config;
                }
                if (current == null || TextUtils.isEmpty(current.appKey) || TextUtils.isEmpty(current.accid)
                        || TextUtils.isEmpty(current.token)) {
                    callback.onFail(CODE_BAD_CONFIG, "app key, accid and token are needed");
                    return;
                }
                if (TextUtils.isEmpty(originFileName)) {
                    callback.onFail(CODE_BAD_REQUEST, "no file name");
                    return;
                }
                String objectName = TextUtils.isEmpty(userFileName) ? originFileName : userFileName;
                int dot = originFileName.lastIndexOf('.');
                if (dot > 0 && objectName.indexOf('.') < 0) {
                    objectName += originFileName.substring(dot);
                }
                String bucketName = "vod-" + current.appKey.toLowerCase().replaceAll("[^a-z0-9]", "-");
                String taskId = UUID.randomUUID().toString();
                synchronized (NOSUpload.this) {
                    tasks.put(taskId, new String[]{bucketName, objectName});
                }
                callback.onSuccess(taskId, bucketName, objectName);
            }
        });
    }

    /**
     * Uploads the file for a task of fileUploadInit on a thread of its own. A new upload context is
     * made for each upload, so a given one is not resumed: the file is sent from its start.
     */
    public UploadExecutor putFileByHttps(File file, String uploadContext, String bucketName, String objectName,
                                         String taskId, NOSUploadHandler.UploadCallback callback) {
        UploadExecutor executor = new UploadExecutor(file, uploadContext, bucketName, objectName, taskId, callback);
        executor.thread.start();
        return executor;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public class UploadExecutor {
        private final Thread thread;
        private volatile boolean canceled;

        UploadExecutor(final File file, final String uploadContext, final String bucketName, final String objectName,
                       final String taskId, final NOSUploadHandler.UploadCallback callback) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    upload(file, uploadContext, bucketName, objectName, taskId, callback);
                }
            }, "nos-upload");
        }

        /**
         * Waits until the upload has ended.
         */
        public void join() throws InterruptedException {
            thread.join();
        }

        /**
         * Stops the upload after the chunk in hand; the callback hears onCanceled.
         */
        public void cancel() {
            canceled = true;
        }

        private void upload(File file, final String uploadContext, String bucketName, String objectName, String taskId,
                            final NOSUploadHandler.UploadCallback callback) {
            String[] task;
            synchronized (NOSUpload.this) {
                task = taskId != null ? tasks.get(taskId) : null;
            }
            if (task == null || !task[0].equals(bucketName) || !task[1].equals(objectName)) {
                finish(callback, CODE_BAD_REQUEST);
                return;
            }
            if (file == null || !file.isFile()) {
                finish(callback, CODE_NO_FILE);
                return;
            }
            final String newUploadContext = UUID.randomUUID().toString();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadContextCreate(uploadContext, newUploadContext);
                }
            });
            // The file lands in the app's own files dir, not in NOS storage, so nothing is
            // reachable by URL afterwards.
            File target = new File(context.getFilesDir(), "nos/" + bucketName + "/" + objectName);
            File part = new File(target.getPath() + ".part");
            target.getParentFile().mkdirs();
            final long total = file.length();
            long sent = 0;
            long start = System.currentTimeMillis();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(part);
                byte[] buffer = new byte[CHUNK_SIZE];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    sent += read;
                    final long current = sent;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProcess(current, total);
                        }
                    });
                    long ahead = sent * 1000 / BYTES_PER_SECOND - (System.currentTimeMillis() - start);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
                out.close();
                out = null;
                if (canceled) {
                    part.delete();
                    finish(callback, CODE_CANCELED);
                } else if (part.renameTo(target)) {
                    synchronized (NOSUpload.this) {
                        tasks.remove(taskId);
                    }
                    finish(callback, 200);
                } else {
                    throw new IOException("cannot store " + target);
                }
            } catch (IOException | InterruptedException e) {
                part.delete();
                finish(callback, CODE_IO_ERROR);
            } finally {
                close(in);
                close(out);
            }
        }

        private void finish(final NOSUploadHandler.UploadCallback callback, final int httpCode) {
            // The CallRet handed on is empty, so callbacks learn the outcome only from which one
            // is called; the NOS SDK's CallRet also carries the HTTP code and response.
            final CallRet ret = new CallRet();
            post(new Runnable() {
                @Override
                public void run() {
                    if (httpCode == CODE_CANCELED) {
                        callback.onCanceled(ret);
                    } else if (httpCode == 200) {
                        callback.onSuccess(ret);
                    } else {
                        callback.onFailure(ret);
                    }
                }
            });
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already ending the upload
            }
        }
    }
}
