package tipdialog;

import com.fenlaren.utils.orhanobut.dialogplus.ViewHolder;

/** Content holder of a TipDialog: the tip layout. */
public class TipViewHolder extends ViewHolder {

    public TipViewHolder(int layoutId) {
        super(layoutId);
    }
}
