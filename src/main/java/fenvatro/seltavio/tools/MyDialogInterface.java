package fenvatro.seltavio.tools;

import android.content.Context;

/**
 * @Description: 基础弹出框接口
 * @FileName: MyDialogInterface.java
 */
public interface MyDialogInterface {
    /**
     * id lets one implementation tell several dialogs apart.
     */
    public void onSureButtonClick(int id, Context context);

    public void onCancelButtonClick(int id, Context context);
}
