/*
 * Serializable per-session settings passed to the fragment: tip text and colour, plus extra
 * input-panel actions.
 */
package app.customization;

import app.action.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 定制Session界面
 */
public final class SessionCustomization implements Serializable {

    public String tipText;
    public int tipColor;

    public ArrayList<BaseAction> actions;
}
