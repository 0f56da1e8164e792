/*
 * Shows a caller-supplied view inside a plain Dialog and keeps the most recently created dialog,
 * so callers can fetch it later through getDialog, for example to dismiss it.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框
 */
public class SDKDialogUtils {
    // 自己做的一个对话框
    private Dialog dialog = null;

    /**
     * @param apiActivity 当前窗口界面
     * @param contentView 新的视图
     * @param layoutParams 新的大小
     * @param isCanceable false 不可被关闭
     * @return
     */
    public Dialog dialogAddView(Activity apiActivity, View contentView,
                                ViewGroup.LayoutParams layoutParams, boolean isCanceable) {
        // Each call replaces the stored dialog. An earlier dialog stays on screen, but only the
        // latest one can be reached through getDialog.
        dialog = new Dialog(apiActivity);
        dialog.setContentView(contentView, layoutParams);
        Window dialogWindow = dialog.getWindow();
        // An empty BitmapDrawable replaces the default window background, so only contentView
        // draws.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;

        dialogWindow.setAttributes(lp);
        // The dialog is not cancelable unless isCanceable is true.
        dialog.setCancelable(false);
        if (isCanceable) {
            dialog.setCancelable(true);
        }
        // The dialog is already showing when it is returned.
        dialog.show();

        return dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
