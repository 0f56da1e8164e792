/*
 * Downloads a file over HTTP(S) with OkHttp into a fixed folder under external storage and reports
 * through DownLoadListenner. isLoadapkOk takes the local name from the url's last path segment,
 * stores it in fileNamePath, and returns the file if it already exists. downLoadUrl calls it
 * first, then either reports the existing file at once with tip "0" or enqueues an asynchronous
 * GET. The response is streamed to that same path, with progress reports, then success with tip
 * "1" or failure. The write path depends on fileNamePath having been set by isLoadapkOk on the
 * same instance.
 */
package sdk.xlgame.com.apiinterface.downloadapk;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sdk.xlgame.com.apiinterface.utils.UtilsSdkLog;

/**
 * Download utility class
 *
 */
public class DownLoadUtil {

    /** Default ".yhy" */
    String destFileDir = ".yhy";

    String fileNamePath = "";

    public void downLoadUrl(String  downLoadUrl, final DownLoadListenner downLoadListenner) {

        try {

            if(validateUrl(downLoadUrl)){

                File apkfile = isLoadapkOk(downLoadUrl);

                if(apkfile!=null){
                    //Already downloaded: report it without downloading again
                    downLoadListenner.onDownloadSuccess("0",apkfile);
                }else{

                    OkHttpClient client = new OkHttpClient();
                    UtilsSdkLog.d("GET URL :"+downLoadUrl);
                    // OkHttp rejects a url it cannot parse here, and the outer catch turns that
                    // into a failure callback.
                    Request request = new Request.Builder().get().url(downLoadUrl).build();

                    Callback callback = new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            downLoadListenner.onDownloadFailed(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            //Get the stream, call the progress listener callback
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            // File store execution
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),destFileDir);
                            // The folder is created on demand because it may not exist before the
                            // first download.
                            if (!dir.exists()) dir.mkdirs();

                            File file = new File(dir, fileNamePath);
                            try {
                                is = response.body().byteStream();
                                // A non-2xx status becomes an exception, so it takes the same
                                // delete-and-report path as a broken stream.
                                if (!response.isSuccessful()) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                long total = response.body().contentLength();
                                fos = new FileOutputStream(file);
                                // the total number of bytes in the file has been written
                                long sum = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    // Without a content length (total -1) progress stays 0.
                                    int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                                    // progress
                                    UtilsSdkLog.d("downLoading : " + progress);
                                    // After 1024 of 4096 bytes the value is (int)(1024 / 4096 *
                                    // 100) = 25. It is reported after every read of up to 2048
                                    // bytes, so the same value can repeat.
                                    downLoadListenner.onDownloading((progress));
                                }
                                fos.flush();
                                // the download is complete
                                downLoadListenner.onDownloadSuccess("1",file);
                            } catch (Exception e) {
                                // failure: a partial file must not count as downloaded next time
                                file.delete();
                                downLoadListenner.onDownloadFailed(e.getMessage());

                            } finally {
                                try {
                                    if (is != null)
                                        is.close();
                                    if(fos!=null)
                                        fos.close();
                                } catch (IOException e) {
                                    //IO flow failed to close
                                    downLoadListenner.onDownloadFailed(e.getMessage());
                                }
                            }

                        }
                    };

                    // enqueue returns at once. The listener calls above happen later on OkHttp's
                    // worker thread.
                    client.newCall(request).enqueue(callback);
                }
            }else {
                //Invalid URL
                downLoadListenner.onDownloadFailed("不合法请求:"+downLoadUrl);
            }
        }catch (Exception e){
            //Abnormal request exception
            downLoadListenner.onDownloadFailed("异常请求:"+downLoadUrl);
        }
    }

    /**
     * Check file exists
     * @return
     */
    public File isLoadapkOk(String downLoadUrl){

        if(validateUrl(downLoadUrl)){
            //Get the file name (save the name automatically, get the last value)
            String[] names = downLoadUrl.split("/");
            // split drops trailing empty strings, so a url ending in "/dir/" yields "dir". A query
            // string stays part of the name.
            fileNamePath = names[names.length - 1];
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    destFileDir + "/" + fileNamePath);
            UtilsSdkLog.d(file.getAbsolutePath());

            // Existence alone counts as downloaded.
            if(file.exists()){
                return file;
            }
        }

        return null;
    }

    /** 
     * http and https legalization detection
     * @param url
     * @return correct 
     */
    private boolean validateUrl(String url) {
        // Locks on the url string itself. A null url throws NullPointerException here, which
        // downLoadUrl's catch reports as a failure.
        synchronized (url) {
            // The prefix check is case-sensitive.
            if (url.startsWith("http://") || url.startsWith("https://"))
                return true;
            return false;
        }
    }

}
