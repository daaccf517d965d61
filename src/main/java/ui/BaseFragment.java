package ui;

import android.support.v4.app.Fragment;

/** Base of the chat SDK's fragments: remembers the container view its host adds it to. */
public abstract class BaseFragment extends Fragment {

    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }
}
