package app.cache.web.client.callback;

import app.cache.web.JsBridge;
import app.storage.PackageUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查应用安装状态
 */
public class PackageStatusReporter implements Runnable {
    Context context;
    JSONArray results;

    private ArrayList packages;
    private String callbackName;
    private String callbackUrl;
    private long callbackId;

    private JsBridge bridge;
    private ApkDownloadListener apkDownloader;

    public PackageStatusReporter(Context context, JsBridge bridge,
            ArrayList packages, String cbname, long cbid, String cburl
    ) {
        this.context = context;
        this.packages = packages;
        callbackName = cbname;
        callbackId = cbid;
        callbackUrl = cburl;
        this.bridge = bridge;

        this.apkDownloader = new ApkDownloadListener(this, context);
    }

    @Override
    public void run() {
        try {
            if (context == null) return;

            if (packages == null) return;
            if (packages.size() == 0) return;

            if (callbackName == null) return;

            int size = packages.size();

            for (int i = 0; i < size; ++i) {
                try {
                    JSONObject jo = new JSONObject();
                    if (results == null)
                        results = new JSONArray();

                    HashMap map = (HashMap) packages.get(i);
                    String packageName = (String)map.get("packageName");
                    String apkUrl = (String)map.get("apkUrl");
                    String md5sum = (String)map.get("md5sum");

                    jo.put("a", packageName);

                    int downloaded = 0;

                    //已下载(1)信息
                    File localFile = apkDownloader.getLocalFile(apkUrl, md5sum);
                    if (localFile.exists()) {
                        downloaded = 1;

                        jo.put("b", downloaded);

                    } else {
                        jo.put("b", 0);
                    }

                    //检查本地安装包
                    int installed = 0;
                    PackageInfo localPackageInfo = PackageUtils.getPackageInfo(context, packageName);
                    if (localPackageInfo != null) {
                        //已安装(2)信息
                        installed = 1;
                        jo.put("c", 1);
                    } else {
                        //已安装(2)信息
                        jo.put("c", 0);
                    }
                    String name = "";
                    String icon ="";
                    long firstInstall =0;
                    long lastUpdate = 0;
                    int vc = 0;
                    String vn = "";
                    long localApkSize = 0;

                    do{
                        if (installed != 0) { //已安装
                            //获取应用名称
                            name = localPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

                            //版本信息
                            vn = localPackageInfo.versionName;
                            vc = localPackageInfo.versionCode;
                            try {
                                firstInstall = localPackageInfo.firstInstallTime;
                                lastUpdate = localPackageInfo.lastUpdateTime;
                            } catch (Throwable x) {
                            }

                            //显示图标，需要把图标变为base64编码
                            Bitmap bitmap = toBitmap(localPackageInfo.applicationInfo.loadIcon(context.getPackageManager()));
                            //图标
                            icon = "";
                            try {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                icon = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            } catch (Throwable x) {
                            }

                            //文件大小
                            if (downloaded != 0) {
                                localApkSize = localFile.length();
                            }
                            break;
                        }

                        if(downloaded != 0){ //虽然未安装，但已下载，需要取回Apk Package信息
                            localApkSize = localFile.length();
                            try{
                                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(localFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                                if (packageInfo == null) break;
                                ApplicationInfo appInfo = packageInfo.applicationInfo;
                                name = context.getPackageManager().getApplicationLabel(appInfo).toString();
                                vn = packageInfo.versionName;
                                vc = packageInfo.versionCode;
                                Bitmap bitmap = toBitmap(context.getPackageManager().getApplicationIcon(appInfo));
                                icon = "";
                                try {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    icon = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                } catch (Throwable x) {
                                }
                            }catch (Throwable tt){

                            }

                        }

                    }while(false);

                    jo.put("d", icon); //图标
                    jo.put("e", name); //名称
                    jo.put("f", vc); //version Code
                    jo.put("g", vn); // version name
                    jo.put("h", localApkSize); //本地文件大小
                    jo.put("i", firstInstall); //首次安装时间
                    jo.put("j", lastUpdate); //上一次更新时间

                    results.put(jo);
                } catch (Throwable t) {
                    // a failing entry ends the scan; collected results are still reported
                    break;
                }
            }

        } catch (Throwable t) {
        } finally {
            try {
                if (callbackName != null && results != null && results.length() > 0) {
                    String ret = results.toString();

                    StringBuilder sb = new StringBuilder(ret.length() * 2);
                    sb.append("javascript:").append(callbackName).append("(").append(callbackId).append(",").append(ret).append(")");

                    ListenerHub.getInstance().dispatch(callbackUrl, sb.toString());
                }
            } catch (Throwable x) {
            }
            apkDownloader.release();
        }
    }

    // 任意 Drawable（含自适应图标）画成位图
    private static Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable)
            return ((BitmapDrawable) d).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }
}
