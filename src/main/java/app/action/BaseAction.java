/*
 * Base for input-panel actions: each holds icon and title resource ids, the session context it
 * runs in and its position in the panel. Subclasses supply perform and may override
 * onActivityResult.
 */
package app.action;

import android.content.Intent;

import app.chat.context.SessionContext;

import java.io.Serializable;

/**
 * 输入面板Item点击响应事件
 */
public abstract class BaseAction implements Serializable {

    private int iconRes;

    private int titleRes;

    /**
     * Neither host nor index is serialized, so a deserialized action has them at their defaults
     * until they are assigned again.
     */
    public transient SessionContext host;

    public transient int index;

    protected BaseAction(int iconId, int titleId) {
        this.iconRes = iconId;
        this.titleRes = titleId;
    }

    // 高位存放 action 序号加一，低 8 位存放原始 requestCode
    protected final int encodeRequestCode(int originCode) {
        // Codes above 255 throw; for example, index 2 and code 5 give (3 << 8) + 5 = 773.
        if ((originCode & 0xFFFFFF00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        } else {
            return ((this.index + 1) << 8) + (originCode & 255);
        }
    }


    public abstract void perform();

    public int getIconResId() {
        return iconRes;
    }

    public int getTitleId() {
        return titleRes;
    }


    public void onActivityResult(int requestCode, Intent data) {}
}
