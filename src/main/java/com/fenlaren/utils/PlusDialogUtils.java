/*
 * Builds and shows DialogPlus and TipDialog popups, all using the Activity passed to the
 * constructor as their context. showDialog picks a content holder from a type code and wires
 * placeholder listeners and a PushDialogSimpleAdapter. It then routes to one of four builders,
 * depending on whether a header, a footer, both or neither is requested. The other public methods
 * show three more kinds of popup: a centered confirm dialog with caller-supplied text and click
 * handlers, a content-only dialog with a back-press listener that is returned to the caller, and a
 * top status strip that dismisses itself after 1.5 seconds.
 */
package com.fenlaren.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlaren.R;
import com.fenlaren.utils.orhanobut.dialogplus.DialogPlus;
import com.fenlaren.utils.orhanobut.dialogplus.GridHolder;
import com.fenlaren.utils.orhanobut.dialogplus.Holder;
import com.fenlaren.utils.orhanobut.dialogplus.ListHolder;
import com.fenlaren.utils.orhanobut.dialogplus.OnBackPressListener;
import com.fenlaren.utils.orhanobut.dialogplus.OnCancelListener;
import com.fenlaren.utils.orhanobut.dialogplus.OnClickListener;
import com.fenlaren.utils.orhanobut.dialogplus.OnDismissListener;
import com.fenlaren.utils.orhanobut.dialogplus.OnItemClickListener;
import com.fenlaren.utils.orhanobut.dialogplus.PushDialogSimpleAdapter;
import com.fenlaren.utils.orhanobut.dialogplus.ViewHolder;

import tipdialog.TipDialog;
import tipdialog.TipViewHolder;

/**
 * orhanobut/dialogplus的工具类
 *
 * 目标：提供一站式的dialog展示，让使用者可以直接拿来就用,显示内容用 ListView 或者 GridView
 */

public class PlusDialogUtils {

    /**
     * Context for every dialog, Toast and color lookup built here. It is read at build time, so
     * replacing it affects only dialogs created afterward.
     */
    public Activity activity = null;

    public PlusDialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * TYPE_VIEWHOLDER
     * 内容为自定义的 ViewHolder
     */
    public static final int TYPE_VIEWHOLDER = 0;
    /**
     * TYPE_LISTHOLDER
     * 内容为列表 ListHolder
     */
    public static final int TYPE_LISTHOLDER = 1;
    /**
     * TYPE_GRIDHOLDER
     * 内容为网格 GridHolder
     */
    public static final int TYPE_GRIDHOLDER = 2;



    /** -------------------------------------向下的列表弹出框---------------------------------------------------*/
    /**
     * Bottom   ---  列表
     */
    public void showButtomListDialog(){
        // Trace: type 1 gives a ListHolder, and with both header and footer false, showDialog
        // falls through to showOnlyContentDialog with all four margins 0. The list therefore opens
        // at the bottom, expanded, with no header or footer.
        showDialog(TYPE_LISTHOLDER, Gravity.BOTTOM,false,false,true);
    }

    // ----------------------------一些基础的对话框DEMO（自己重写可以自己直接定义，亦可以扩充新的类型，或者添加你想要的回调）-------------------------

    public void showDialog(int typeSytle, int gravity, boolean isDeclaraHeaderLayout,boolean isDeclaraFooterLayout,boolean isExpand) {
        // The switch maps typeSytle to a holder: 0 gives the R.layout.content view, 1 a list, and
        // every other value, not just TYPE_GRIDHOLDER, a three-column grid. flag is true only in
        // the grid case and is handed to the adapter's constructor.
        Holder holder = null;
        boolean flag = false;
        switch (typeSytle) {
            case TYPE_VIEWHOLDER:
                //自己重写view即可
                holder = new ViewHolder(R.layout.content);
                flag = false;
                break;
            case TYPE_LISTHOLDER:
                holder = new ListHolder();
                flag = false;
                break;
            default:
                holder = new GridHolder(3);
                flag = true;
                break;
        }


        /**条目点击的监听*/
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item,
                                    View view, int position) {
            }
        };


        /**dialog点击的回调*/
        OnClickListener onDialogBackClick = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // The switch matches no ids, so every click delivered here ends in dismiss.
                switch (view.getId()) {
                    //你的功能view
                }

                dialog.dismiss();
            }
        };


        /**dialog dismiss的回调*/
        OnDismissListener onDialogDismissCallback = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // Shown on each dismissal, using the activity field as the Toast context.
                Toast.makeText(activity, "dismiss listenerinvoked!", Toast.LENGTH_SHORT).show();
            }
        };


        /**dialog取消的回调*/
        OnCancelListener onDialogCancelCallback = new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
                // Shown on each cancellation; cancellation is possible because every builder below
                // calls setCancelable(true).
                Toast.makeText(activity, "cancel listener invoked!", Toast.LENGTH_SHORT).show();
            }
        };

        //接收具体的item内容的adapter
        PushDialogSimpleAdapter adapter = new PushDialogSimpleAdapter(activity, flag);

        // Both true goes to showCompleteDialog; header only to showNoFooterDialog; footer only to
        // showNoHeaderDialog; neither to showOnlyContentDialog with zero margins. That last
        // builder takes no OnClickListener, so onDialogBackClick goes unused in that case.
        if (isDeclaraHeaderLayout && isDeclaraFooterLayout) {
            showCompleteDialog(holder, gravity, adapter, onDialogBackClick,onItemClickListener,onDialogDismissCallback,onDialogCancelCallback,isExpand);
        } else if(isDeclaraHeaderLayout && !isDeclaraFooterLayout){
            showNoFooterDialog(holder,gravity,adapter,onDialogBackClick,onItemClickListener,onDialogDismissCallback,onDialogCancelCallback,isExpand);
        }else if(!isDeclaraHeaderLayout && isDeclaraFooterLayout){
            showNoHeaderDialog(holder,gravity,adapter,onDialogBackClick,onItemClickListener,onDialogDismissCallback,onDialogCancelCallback,isExpand);
        }else{
            showOnlyContentDialog(holder,gravity,adapter,onItemClickListener,onDialogDismissCallback,onDialogCancelCallback,isExpand,0,0,0,0);
        }

    }

    /**
     * locationType is a Gravity constant passed straight to setGravity. Unlike the other builders,
     * this one also fixes the content height to WRAP_CONTENT and makes the overlay behind the
     * dialog transparent. The dialog is shown at once and no reference is returned, so it can only
     * be closed through its listeners or by cancelling.
     */
    public void showCompleteDialog(Holder holder, int locationType,
                                   BaseAdapter adapter, OnClickListener onClickListener,
                                   OnItemClickListener onItemClickListener,
                                   OnDismissListener onDismissListener,
                                   OnCancelListener onCancelListener,
                                   boolean isExpand) {
        DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setHeader(R.layout.header)
                .setFooter(R.layout.footer)
                .setCancelable(true)
                .setGravity(locationType)
                .setAdapter(adapter)
                .setOnClickListener(onClickListener)
                .setOnItemClickListener(onItemClickListener)
                .setOnDismissListener(onDismissListener)
                .setExpanded(isExpand)  // This will enable the expand feature
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(onCancelListener)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create()
                .show();
    }


    /**
     * 无Footer的对弹框
     * @param holder
     * @param locationType
     * @param adapter
     * @param onClickListener
     * @param onItemClickListener
     * @param onDismissListener
     * @param onCancelListener
     * @param isExpand
     */
    public void showNoFooterDialog(Holder holder, int locationType,
                                   BaseAdapter adapter, OnClickListener onClickListener,
                                   OnItemClickListener onItemClickListener,
                                   OnDismissListener onDismissListener,
                                   OnCancelListener onCancelListener,
                                   boolean isExpand) {
        // Same chain as showCompleteDialog minus the footer, the WRAP_CONTENT height and the
        // transparent overlay; for those, whatever DialogPlus uses when they are not set applies.
        DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setHeader(R.layout.header)
                .setCancelable(true)
                .setGravity(locationType)
                .setAdapter(adapter)
                .setOnClickListener(onClickListener)
                .setOnItemClickListener(onItemClickListener)
                .setOnDismissListener(onDismissListener)
                .setOnCancelListener(onCancelListener)
                .setExpanded(isExpand)  // This will enable the expand feature
                .create()
                .show();
    }


    /**
     * 无Header的对弹框
     * @param holder
     * @param locationType
     * @param adapter
     * @param onClickListener
     * @param onItemClickListener
     * @param onDismissListener
     * @param onCancelListener
     * @param isExpand
     */
    public void showNoHeaderDialog(Holder holder, int locationType,
                                   BaseAdapter adapter, OnClickListener onClickListener,
                                   OnItemClickListener onItemClickListener,
                                   OnDismissListener onDismissListener,
                                   OnCancelListener onCancelListener,
                                   boolean isExpand) {
        // Mirror of showNoFooterDialog: the footer layout is set and the header is not.
        DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setFooter(R.layout.footer)
                .setCancelable(true)
                .setGravity(locationType)
                .setAdapter(adapter)
                .setOnClickListener(onClickListener)
                .setOnItemClickListener(onItemClickListener)
                .setOnDismissListener(onDismissListener)
                .setOnCancelListener(onCancelListener)
                .setExpanded(isExpand)  // This will enable the expand feature
                .create()
                .show();
    }


    /**
     * 只有content的对弹框
     * @param holder
     * @param locationType
     * @param adapter
     * @param onItemClickListener
     * @param onDismissListener
     * @param onCancelListener
     * @param isExpand
     */
    public void showOnlyContentDialog(Holder holder, int locationType,
                        BaseAdapter adapter,
                        OnItemClickListener onItemClickListener,
                        OnDismissListener onDismissListener,
                        OnCancelListener onCancelListener,
                        boolean isExpand, int marginLeft,int marginTop,int marginRight,int marginBottom) {
        // Sets no header, footer or OnClickListener. The four margins go to setOutMostMargin in
        // left, top, right, bottom order, and showDialog always passes 0 for each.
        DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(locationType)
                .setAdapter(adapter)
                .setOnItemClickListener(onItemClickListener)
                .setOnDismissListener(onDismissListener)
                .setOutMostMargin(marginLeft,marginTop,marginRight,marginBottom)
                .setOnCancelListener(onCancelListener)
                .setExpanded(isExpand)  // This will enable the expand feature
                .setCancelable(true)
                .create()
                .show();
    }


    /**
     * Overload without adapter or item listener. It shows the caller's holder with a top padding
     * of 300, an R.color.colorTranslate content background and the given back-press listener.
     */
    public DialogPlus showOnlyContentDialog(Holder holder, int locationType,
                              OnBackPressListener backPressListener,
                              boolean isExpand) {
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(locationType)
                .setPadding(0,300,0,0)
                .setExpanded(isExpand)  // This will enable the expand feature
                .setCancelable(true)
                .setContentBackgroundResource(R.color.colorTranslate)
                .setOnBackPressListener(backPressListener)
                .create() ;
        // show() runs before the return, so the caller always receives a dialog that is already
        // showing and can keep it in order to dismiss it later.
        dialog.show();
        return dialog ;
    }


    /**
     * 普通的对话框
     * @param titleText
     * @param contentStr
     * @param okText
     * @param cancelText
     * @param okClickListener
     * @param cancelClickListener
     * @return
     */
    public DialogPlus showNormalDialog(String titleText,final String contentStr,String okText,String cancelText, View.OnClickListener okClickListener,View.OnClickListener cancelClickListener){
        /**显示内容*/
        ViewHolder holder = new ViewHolder(R.layout.normal_dialog_content);
        // Built with create() but not shown yet, so the header and content views can be looked up
        // and filled in before the user sees them.
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setHeader(R.layout.header)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setExpanded(true)
                .setCancelable(true)
                .create();

        // Both views come from the created dialog. The ids used below must exist in
        // R.layout.header and R.layout.normal_dialog_content, or findViewById returns null and the
        // following setText calls throw.
        View headView = dialog.getHeaderView() ;
        View contentView = dialog.getHolderView() ;

        /**显示的内容View*/
        TextView content = (TextView) contentView.findViewById(R.id.normal_dialog_content) ;
        Button btn_cancel = (Button) contentView.findViewById(R.id.normal_dialog_cancel) ;
        Button btn_ok = (Button) contentView.findViewById(R.id.normal_dialog_ok) ;

        /**头部标题*/
        TextView tv_head_left = (TextView) headView.findViewById(R.id.head_left);
        TextView tv_head_right = (TextView) headView.findViewById(R.id.head_right);


        content.setText(contentStr) ;
        btn_cancel.setText(cancelText);
        btn_ok.setText(okText);

        // The caller's listeners are attached unchanged and this code adds no dismiss on button
        // press; closing is left to those listeners through the returned DialogPlus.
        btn_cancel.setOnClickListener(cancelClickListener);
        btn_ok.setOnClickListener(okClickListener);
        // The title goes into the left header slot.
        tv_head_left.setText(titleText); ;
        dialog.show();


        return dialog ;
    }


    /**
     * 加载数据的结果状态
     */
    public static int loadDataSucc = 1000 ;
    /**
     * Status codes compared by showTopTip. Only loadDataSucc is tested, so loadDataFail and any
     * other value take the failure branch.
     */
    public static int loadDataFail = 1001 ;

    /**
     * 顶部的消息提示
     * @param locationValue 距顶部的距离
     * @param data_status 加载数据的结果状态
     */
    public void showTopTip(int locationValue,int data_status){
        // The strip sits at the top, pushed down by locationValue through the top margin. Its
        // content and overlay colors both come from R.color.colorTranslate.
        TipViewHolder tipDialogHolder = new TipViewHolder(R.layout.item_toptip) ;
        final TipDialog tipDialog = TipDialog.newDialog(activity)
                .setContentHolder(tipDialogHolder)
                .setGravity(Gravity.TOP)
                .setMargin(0,locationValue,0,0)
                .setExpanded(true)
                .setContentBackgroundColor(activity.getResources().getColor(R.color.colorTranslate))
                .setOverlayBackgroundColor(activity.getResources().getColor(R.color.colorTranslate))
                .setCancelable(true)
                .create();

        //设置返回的数据
         TextView tv_tip = (TextView) tipDialog.getHolderView().findViewById(R.id.tip_textview) ;
         // Example: showTopTip(100, loadDataSucc) shows the blue refresh-complete text 100 below
         // the top, while showTopTip(100, 5) shows the red load-failed text.
         if(data_status == loadDataSucc){
             tv_tip.setBackgroundColor(activity.getResources().getColor(R.color.blue_01));
             tv_tip.setText("已经完成刷新");
         }else{
             tv_tip.setBackgroundColor(activity.getResources().getColor(R.color.red_01));
             tv_tip.setText("加载数据失败");
         }
        tipDialog.show();

        //1.5s后关闭消息提示
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so showTopTip needs a thread that
        // has one, normally the UI thread. The Runnable dismisses this tip 1500 ms after posting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }



}
