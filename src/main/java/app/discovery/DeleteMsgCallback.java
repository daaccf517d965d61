package app.discovery;

import app.api2.MessageManager;

import com.fenlaren.utils.okhttp.GenericsCallback;

class DeleteMsgCallback extends GenericsCallback {

    final DeleteMsgClickListener listener;

    DeleteMsgCallback(DeleteMsgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Position is read from the holder at response time, then MessageManager drops the same
        // id.
        listener.owner.remove(listener.holder.getAdapterPosition());
        MessageManager.getInstance().deleteMessage(listener.message.getMessage_id());
    }

    @Override
    public void onDataError(int errorType, String msg) {
    }
}
