/*
 * Runs an in-app upgrade driven by the config held by Shanxi_Application. A prompt dialog is
 * posted to the main thread, and the upgrade then either opens the config URL in an external
 * viewer and finishes the activity, or downloads the package on a worker thread. The worker writes
 * the file in 1024-byte chunks and reports progress through mHandler, which runs on the main
 * looper, updates the bar and, at end of stream, calls installApk. Installation goes ahead only if
 * the downloaded archive's package name and signatures match the running app. When isIsupdate is
 * true the update is mandatory: the prompt cannot be skipped, and cancelling after a failure exits
 * the process.
 */
package com.seltavio.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenvatro.config.Shanxi_Application;
import com.dorrilin.tongchuan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;

    /* 下载结束 */
    private static final int DOWN_OVER = 2;

    private static final String TAG = "ICBCAPP.UPDATE";

    /**
     * Set by each constructor call and shared by all instances; it must be an Activity, because
     * the external-viewer path and installApk cast it in order to finish it.
     */
    public static Context mContext;

    /* 下载进度条 */
    private ProgressBar mProgress;

    /**
     * Percentage written by the download thread and read by mHandler on the main thread.
     */
    private int progress;

    private Thread downLoadThread;

    /* 下载保存路径 */
    private String savePath = Environment.getExternalStorageDirectory() + "/Dahebao/Download/";

    /**
     * The file name is the part of the config URL after the last '/'; the constructor moves it
     * into the chosen savePath.
     */
    private String saveFileName = savePath
	    + Shanxi_Application.getApplication().getConfig().getUrl().substring(Shanxi_Application.getApplication().getConfig().getUrl().lastIndexOf("/") + 1);

    /**
     * Set by showError to stop the download loop; the retry button clears it before a fresh
     * download starts.
     */
    private boolean interceptFlag = false;

    private Dialog downloadDialog;

    /**
     * The prompt dialog; mHandler dismisses it on completion if it is still showing.
     */
    private CustomDialog Dialog;

    private onCancelListener onCancelListener;

    public interface onCancelListener {
	public void onCancel(Context context);
    }

    /**
     * 取消更新监听
     * 
     * @param onCancelListener
     */
    public void setOnCancelListener(onCancelListener onCancelListener) {
	this.onCancelListener = onCancelListener;
    }

    /**
     * Field initializers run before this body, so saveFileName first points under external
     * storage; savePath is reassigned first because the next line reads it.
     */
    public UpdateManager(Context context) {
	this.mContext = context;
	this.savePath = this.getFilePath(context);
	this.saveFileName = savePath + saveFileName.substring(saveFileName.lastIndexOf("/") + 1);
    }

    /**
     * 获取文件保存路径，获取正常则返回扩展卡空间
     * 
     * @param context
     *            容器
     * @return String
     */
    private String getFilePath(Context context) {
	// Uses external storage only when its state is MEDIA_MOUNTED, otherwise the app cache dir,
	// with the same subfolder either way.
	return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() + "/Dahebao/Download/" : context.getCacheDir() + "/Dahebao/Download/";
    }

    /**
     * 外部获取方法
     */
    public void checkUpdateInfo() {
	// 调用方在子线程里检查更新，对话框放到主线程显示
	new Handler(Looper.getMainLooper()).post(new Runnable() {
	    public void run() {
		showNoticeDialog();
	    }
	});
    }

    // 提示更新的对话框
    private void showNoticeDialog() {
	CustomDialog.Builder UpdateDialog = new CustomDialog.Builder(mContext);
	UpdateDialog.setTitle("软件升级");
	String msg = "当前版本为" + Shanxi_Application.getApplication().getVersionName() + "，发现新版本，";
	// The optional case adds a skip button that also notifies onCancelListener; the mandatory case
	// has no skip button and cannot be cancelled.
	if (!Shanxi_Application.getApplication().getConfig().isIsupdate()) {
	    msg += "建议立即更新使用。";
	    UpdateDialog.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel();
		    if (onCancelListener != null) {
			onCancelListener.onCancel(mContext);
		    }
		}
	    });
	} else {
	    msg += "需升级后才能正常使用。";
	    UpdateDialog.setCancelable(false);
	}
	// The name and the update notes are each appended only when non-empty, so an empty name and
	// empty notes leave just the prompt and the new-version label.
	UpdateDialog.setMessage(msg + "\n新版本" + (Shanxi_Application.getApplication().getConfig().getName().equals("") ? "" : "（" + Shanxi_Application.getApplication().getConfig().getName() + "）")
		+ (Shanxi_Application.getApplication().getConfig().getBewrite().equals("") ? "" : "更新内容：\n" + Shanxi_Application.getApplication().getConfig().getBewrite()));
	UpdateDialog.setMessageGravity(Gravity.LEFT);
	UpdateDialog.setPositiveButton("升级", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {

		// A urltype of "0" hands the URL to an external viewer and finishes the activity; any
		// other value downloads inside the app.
		if (Shanxi_Application.getApplication().getConfig().getUrltype().equals("0")) {
		    Uri uri = Uri.parse(Shanxi_Application.getApplication().getConfig().getUrl());
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    mContext.startActivity(intent);
		    dialog.cancel();
		    ((Activity) mContext).finish();
		} else {
		    showDownloadDialog(); // 显示软件下载对话框
		    dialog.cancel();
		}
	    }
	});
	Dialog = UpdateDialog.create();
	Dialog.show();
    }

    // 下载对话框
    private void showDownloadDialog() {
	// 构造软件下载对话框
	CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
	builder.setTitle("软件版本更新");
	// 给下载对话框增加进度条
	LayoutInflater inflater = LayoutInflater.from(mContext);
	View v = inflater.inflate(R.layout.progress, null);
	v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	// The progress layout must provide a ProgressBar with this id, since mHandler writes to
	// mProgress on every update.
	mProgress = (ProgressBar) v.findViewById(R.id.progress);
	builder.setContentView(v);
	// 显示软件下载对话框
	downloadDialog = builder.create();
	// Not cancelable, so on failure only showError closes it.
	downloadDialog.setCancelable(false);
	downloadDialog.show();
	// 开启新线程下载apk
	downloadApk();
    }

    /**
     * 下载apk的线程
     */
    private void downloadApk() {
	// Each call starts a new thread running the same runnable; the retry path in showError comes
	// back here.
	downLoadThread = new Thread(mdownApkRunnable);
	downLoadThread.start();
    }

    /**
     * 下载apk的线程体
     */
    private Runnable mdownApkRunnable = new Runnable() {
	public void run() {
	    // showError builds dialogs from this worker thread, and building them needs a Looper; loop
	    // at the end keeps the thread serving that looper after the download finishes or fails.
	    Looper.prepare();
	    try {
		URL url = new URL(Shanxi_Application.getApplication().getConfig().getUrl());

		// 创建连接
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.connect();

		// 获取文件大小
		int length = conn.getContentLength();
		// 创建输入流
		InputStream is = conn.getInputStream();

		File file = new File(savePath);
		// 判断文件目录是否存在
		if (!file.exists()) {
		    file.mkdirs();
		}

		String apkFile = saveFileName;
		File ApkFile = new File(apkFile);
		FileOutputStream fos = new FileOutputStream(ApkFile);

		int count = 0;
		// 缓存
		byte buf[] = new byte[1024];
		// 写入到文件中

		do {
		    int numread = is.read(buf);
		    // count sums the bytes read, and progress is count over the content length times 100
		    // in float math; for example, 512000 of 2048000 bytes gives 25.
		    count += numread;
		    // 计算进度条位置
		    progress = (int) (((float) count / length) * 100);
		    // 更新进度
		    mHandler.sendEmptyMessage(DOWN_UPDATE);
		    // read returns -1 at end of stream, which posts DOWN_OVER and leaves the loop.
		    if (numread <= 0) {
			// 下载完成通知安装
			mHandler.sendEmptyMessage(DOWN_OVER);
			break;
		    }
		    fos.write(buf, 0, numread);

		} while (!interceptFlag);// 中断标记置位时停止下载

		fos.close();
		is.close();

	    } catch (MalformedURLException e) {
		// MalformedURLException and FileNotFoundException are both IOExceptions, so they must be
		// caught before the IOException clause; FileNotFoundException arises when the output file
		// cannot be opened.
		showError("连接更新服务器失败，请确保网络通畅后重试");
	    } catch (FileNotFoundException e) {
		showError("SD卡不存在或内存已满，请插入SD卡或清空数据后重试");
	    } catch (IOException e) {
		showError("连接更新服务器失败，请确保网络通畅后重试");
	    } catch (Exception e) {
		showError("下载升级包失败，请重试");
	    }
	    Looper.loop();
	}
    };

    /**
     * 显示信息
     * 
     * @param msg
     */
    private void showError(String msg) {
	// Cancels the progress dialog and sets interceptFlag so a loop still running stops at its next
	// check. Retry clears the flag and reopens the download dialog, which starts a new thread.
	// Cancel just closes the dialog on an optional update and calls System.exit on a mandatory
	// one.
	downloadDialog.cancel();
	interceptFlag = true;
	CustomDialog.Builder errorDialog = new CustomDialog.Builder(mContext);
	errorDialog.setTitle("升级失败");
	errorDialog.setMessage(msg);
	errorDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
		// 重新下载
		interceptFlag = false;
		showDownloadDialog();
		// 关闭dialog
		dialog.cancel();
	    }
	});
	errorDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
		if (!Shanxi_Application.getApplication().getConfig().isIsupdate()) {
		    // 关闭dialog
		    dialog.cancel();
		    // 继续使用app
		} else {
		    System.exit(0);
		}
	    }
	});
	errorDialog.setCancelable(false);
	errorDialog.create().show();
    }

    /**
     * 下载完成后自动安装apk
     */
    private void installApk() {
	// Returns silently if the file is missing; a file that fails the signature check is deleted
	// and reported through showError.
	File apkfile = new File(saveFileName);
	if (!apkfile.exists()) {
	    return;
	}
	if (!hasSameSignature(apkfile)) {
	    apkfile.delete();
	    showError("下载升级包失败，请重试");
	    return;
	}
	// 通过Intent安装APK文件
	Intent i = new Intent(Intent.ACTION_VIEW);
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

	mContext.startActivity(i);
	((Activity) mContext).finish();
    }

    /**
     * 检查安装包与当前应用的包名及签名是否一致
     */
    private boolean hasSameSignature(File apk) {
	// True only when the archive parses, carries at least one signature, names this app's package,
	// and has a signature array equal to the installed one element by element; a
	// NameNotFoundException gives false.
	try {
	    PackageManager pm = mContext.getPackageManager();
	    PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
	    PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
	    return archive != null && archive.signatures != null && archive.signatures.length > 0
		    && mContext.getPackageName().equals(archive.packageName)
		    && Arrays.equals(archive.signatures, installed.signatures);
	} catch (PackageManager.NameNotFoundException e) {
	    return false;
	}
    }

    /**
     * 处理下载进度更新与下载完成
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
	// Runs on the main looper, so progress and completion reach the progress bar and dialogs on
	// the main thread.
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case DOWN_UPDATE:
		mProgress.setProgress(progress);
		break;
	    case DOWN_OVER:
		if (Dialog != null && Dialog.isShowing()) {
		    Dialog.dismiss();
		}
		installApk();
		break;
	    default:
		break;
	    }
	}
    };
}
