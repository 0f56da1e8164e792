package sdk.xlgame.com.apiinterface.downloadapk;

import java.io.File;

/**
 * 下载
 */public interface DownLoadListenner {

    /**
     * 下载成功
     */
    void onDownloadSuccess(String tip,File file);

    /**
     * 下载进度
     *
     * @param progress
     */
    void onDownloading(int progress);

    /**
     * 下载失败
     */
    void onDownloadFailed(String error);
}
