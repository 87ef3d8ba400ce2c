/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes a
 * report to a timestamped file, then passes the exception to the handler that was in place before.
 * The report holds the user, the top activity, the time and the trace of each throwable in the
 * cause chain. Separately, uploadAllLogs reads the three latest log files and posts each with a
 * type number from 1 to 3, then toasts one combined result. init must run before any crash, since
 * uncaughtException forwards to the handler that init captured.
 */
package app.common.crash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.UploadLogEntity;
import com.talvaza.forum.entity.UploadLogGroup;
import com.umeng.umcrash.UMCrash;

import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import app.base.util.DeviceUtils;
import shared.toolkit.util.Logger;
import app.network.api.UploadLogApi;
import app.common2.DeviceInfo;
import app.common2.MediaFileUtils;
import app.network.AppConstants;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 *
 */
public class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * TAG
     */
    public static final String TAG = "CrashHandler";
    /* context */
    private Application application;
    /**
     * Lazily created singleton, built by getInstance.
     */
    private static UncaughtCrashHandler instance; // 单例
    /**
     * Handler that was installed before init replaced it. uncaughtException hands every crash on
     * to it after writing the report, so the platform's usual crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;


    private UncaughtCrashHandler() {
        // empty
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static UncaughtCrashHandler getInstance() {
        if (instance == null) {
            synchronized (UncaughtCrashHandler.class) {
                if (instance == null) {
                    instance = new UncaughtCrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no activity.
        this.application = (Application) context.getApplicationContext();
        // The previous handler must be read before the next line replaces it, or this call would
        // return this object itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Prints the throwable's trace, then the trace of each cause in turn until getCause returns
     * null, and returns all of it as one string.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        throwable.printStackTrace(mPrintWriter);
        Throwable mThrowable = throwable.getCause();
        // 迭代栈队列把所有的异常信息写入writer
        while (mThrowable != null) {
            mThrowable.printStackTrace(mPrintWriter);
            mThrowable = mThrowable.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        mPrintWriter.close();
        return mStringWriter.toString();
    }

    /**
     * A non-empty log is recorded with UMCrash and posted with app and device fields; any upload
     * error becomes an entity with code 1. A null or empty log emits one entity with code 0
     * without a network call. Either way one item is emitted for the zip in uploadAllLogs.
     */
    private Flowable<UploadLogEntity> uploadLog(String log, int type) {

        if (!TextUtils.isEmpty(log) && log.length() > 0) {
            Logger.debug("content" + log);
            // The type goes to UMCrash as text, so 3 becomes "3".
            UMCrash.generateCustomLog(log, type + "");
            UploadLogApi uploadLogApi = RetrofitClient.getInstance().create(UploadLogApi.class);
            Map<String, Object> map = new HashMap<>();
            map.put("qf_version", "530");
            map.put("site_version", AppConstants.versionName);
            map.put("site_id", AppConstants.siteId);
            map.put("type", type);
            map.put("site_version_code", AppConstants.versionCode);
            map.put("content", log);
            map.put("platform", "1");
            map.put("name", DeviceUtils.getAppName(AppContext.getTopActivity()));
            map.put("package_name", DeviceUtils.getPackageName(AppContext.getTopActivity()));
            map.put("brand", DeviceInfo.getDeviceBrand());
            map.put("model", DeviceInfo.getDeviceModel());
            map.put("system_version", DeviceInfo.getOsVersion());
            return RetrofitClient.getInstance().createObservable(UploadLogApi.class).uploadLog("https://api.appvendor.example/logger/app", map)
                    .compose(RxTransformer.transform())
                    .onErrorReturn(new Function<Throwable, UploadLogEntity>() {
                        @Override
                        public UploadLogEntity apply(Throwable throwable) throws Exception {
                            return new UploadLogEntity(1, "");
                        }
                    });
        } else {
            // With nothing to send, code 0 is emitted, so a missing log counts as success.
            return Flowable.create(new FlowableOnSubscribe<UploadLogEntity>() {
                @Override
                public void subscribe(FlowableEmitter<UploadLogEntity> emitter) throws Exception {
                    emitter.onNext(new UploadLogEntity(0, ""));
                }
            }, BackpressureStrategy.ERROR).compose(RxTransformer.transform());
        }
    }

    public void uploadAllLogs() {
        try {
            String logContent = MediaFileUtils.readLatestLogFile();
            String updateLog = MediaFileUtils.readLatestUpdateLog();
            String errorLog = MediaFileUtils.readLatestErrorLog();

            // Zip waits for one entity from each upload and combines them in argument order (types
            // 1, 2, 3) into one group.
            Flowable.zip(uploadLog(logContent, 1), uploadLog(updateLog, 2), uploadLog(errorLog, 3), new Function3<UploadLogEntity, UploadLogEntity, UploadLogEntity, UploadLogGroup>() {
                @Override
                public UploadLogGroup apply(UploadLogEntity uploadLogEntity, UploadLogEntity uploadLogEntity2, UploadLogEntity uploadLogEntity3) throws Exception {
                    return new UploadLogGroup(uploadLogEntity,uploadLogEntity2,uploadLogEntity3);
                }
            }).compose(RxTransformer.transform()).subscribe(new Consumer<UploadLogGroup>() {
                @Override
                public void accept(UploadLogGroup uploadLogGroup) throws Exception {
                    // Success needs all three codes to be 0. For example, empty first and second
                    // logs (0, 0) with a failed third upload (1) show the failure toast.
                    if (uploadLogGroup.getErorLog().code == 0 && uploadLogGroup.getLoginLog().code == 0 && uploadLogGroup.getHttpLog().code == 0){
                        Toast.makeText(AppContext.getTopActivity(), " 上传成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(AppContext.getTopActivity(), " 上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AppContext.getTopActivity(), "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        // 异常信息
        final String stackTraceInfo = stackTraceToString(ex);
        // With no activity on top, the activity line reads "null".
        String errorMessage = "username-->" + UserManager.getInstance().getUsername2() + "\n" +
                "uid-->" + UserManager.getInstance().getUserId() + "\n" +
                "current activity-->" + (AppContext.getTopActivity() == null ? null : AppContext.getTopActivity().getComponentName().toString()) + "\n" +
                "time-->" + sdf.format(date) + "\n" +
                stackTraceInfo;

        // Gives names like bug_ followed by eight date digits, an underscore and six time digits,
        // then .txt.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String fileName = "bug_" + timeStamp + ".txt";
        // write to sd card
        MediaFileUtils.writeStringToSdFile(errorMessage, AppConstants.baseDir, fileName);

        // Called last, because this handing-on normally ends the process; the report file must
        // already be written by then.
        defaultHandler.uncaughtException(thread, ex);
    }
}
