/*
 * Screen that lists the entries of the current log file, newest state after a flush. onCreate
 * wires a vertical RecyclerView to a LogAdapter, makes the back area finish the activity, and asks
 * the logging Logger to flush pending events. When the flush callback fires, loadLogs reads the
 * file on the io scheduler, parses one JSON LogContent per line, and hands the list to the adapter
 * on the main thread. The subscription field links loading to onDestroy, which unsubscribes it so
 * no result reaches the adapter after the screen is gone. Two Logger classes are used: the
 * imported one only writes debug lines, the fully qualified one owns the log file.
 */
package com.kevin.library.log.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonParseException;
import com.kevin.library.R;
import com.kevin.library.log.FlushCallback;
import com.kevin.library.log.bean.LogContent;
import com.kevin.library.util.JsonUtils;
import com.kevin.library.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日志显示界面
 */

public class LogDisplayActivity extends android.support.v7.app.AppCompatActivity {
    RecyclerView logList;
    LogAdapter adapter;
    Subscriber subscription;
    LinearLayout backLayout;

    /**
     * No new-task flag is set, so the context passed in should be an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LogDisplayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        // link UI
        logList = findViewById(R.id.log_recycleview);
        backLayout = findViewById(R.id.back_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logList.setLayoutManager(layoutManager);
        // The adapter must exist before listenForSaves, because the flush callback may load logs
        // into it.
        adapter = new LogAdapter(this);
        logList.setAdapter(adapter);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The file is read only from onFlushed, after the flush log.Logger reports.
        listenForSaves();
    }

    private void listenForSaves()
    {
        // Written fully qualified because the simple name Logger already refers to the imported
        // util class.
        com.kevin.library.log.Logger.getInstance().flushEvents(new FlushCallback() {
            @Override
            public void onFlushed() {
                Logger.log("save finish");
                loadLogs();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null until the flush callback has run loadLogs at least once; only the most recent
        // subscriber is held, so earlier loads are not cancelled.
        if (subscription != null)
        {
            subscription.unsubscribe();
        }
    }

    /**
     * Each line must hold one LogContent as JSON. A missing file yields an empty list, and a read
     * error or a malformed line yields the entries parsed before it.
     */
    private ArrayList<LogContent> readLogFile(File logFile) {
        ArrayList<LogContent> contentList = new ArrayList<>();
        try {
            InputStream contentStream = new FileInputStream(logFile);
            if (contentStream != null) {
                InputStreamReader inputReader = new InputStreamReader(contentStream);
                BufferedReader bufferedReader = new BufferedReader(inputReader);
                String receiveString = "";
                try {
                    // Entries are appended in file order, so the list shows the oldest line first.
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        LogContent logContent = JsonUtils.fromJson(receiveString, LogContent.class);
                        contentList.add(logContent);
                    }
                } finally {
                    // Closing in finally also runs when a parse error escapes the loop, and
                    // closing the stream releases the file that the reader wraps.
                    contentStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        } catch (JsonParseException e) {
            Log.d("TestFile", e.getMessage());
        }
        return contentList;
    }

    private void loadLogs() {
        // The path is fetched from log.Logger on every load, not cached.
        final String logFilePath = com.kevin.library.log.Logger.getInstance().getLogFilePath();
        File logFile = new File(logFilePath);
        // Kept in a field so onDestroy can unsubscribe it; a later call to loadLogs replaces it.
        subscription = new Subscriber<ArrayList<LogContent>>() {
            @Override
            public void onCompleted() {

            }

            // Left empty, so a failed load leaves whatever the list already showed.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<LogContent> logs) {
                showLogs(logs);
            }

            private void showLogs(ArrayList<LogContent> logs) {
                adapter.setItems(logs);
            }
        };

        // readLogFile does the file work on the io thread, and the list is delivered to onNext on
        // the main thread, where touching the adapter is allowed.
        Observable.just(logFile)
                .map(new Func1<File, ArrayList<LogContent>>() {
                    @Override
                    public ArrayList<LogContent> call(File f) {
                        return readFile(f);
                    }

                    private ArrayList<LogContent> readFile(File f) {
                        return readLogFile(f);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscription);
    }
}
