package app.community;

import com.fenlaren.utils.EmptyUtil;

class ReloadRunnable implements Runnable {

    final CollocationFragment fragment;

    final boolean refresh;

    ReloadRunnable(CollocationFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    /**
     * Clears items and ideas so the refetch replaces them instead of appending. showTip is set
     * before the fetch so the result handling sees it.
     */
    @Override
    public void run() {
        if (!EmptyUtil.isEmpty(fragment.items))
            fragment.items.clear();
        if (!EmptyUtil.isEmpty(fragment.ideas))
            fragment.ideas.clear();
        if (fragment.feedAdapter != null)
            fragment.feedAdapter.notifyDataSetChanged();
        fragment.showTip = refresh;
        fragment.fetchIndex();
    }
}
