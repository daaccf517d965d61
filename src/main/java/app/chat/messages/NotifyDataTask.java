/*
 * Runnable that refreshList posts to the UI thread to redraw every row of the adapter.
 */
package app.chat.messages;

final class NotifyDataTask implements Runnable {

    final MessageSessionView owner;

    NotifyDataTask(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
