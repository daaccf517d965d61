package app.discovery;

import app.manager.MessageManager;

import com.fenlaren.utils.okhttp.GenericsCallback;

class DeleteMsgCallback extends GenericsCallback {

    final DeleteMsgClickListener listener;

    DeleteMsgCallback(DeleteMsgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // The row is looked up by its message at response time, as the holder may show another
        // row by then; then MessageManager drops the same id.
        int position = listener.owner.getData().indexOf(listener.message);
        if (position >= 0) {
            listener.owner.remove(position);
        }
        MessageManager.getInstance().deleteMessage(listener.message.getMessage_id());
    }

    @Override
    public void onDataError(int errorType, String msg) {
    }
}
