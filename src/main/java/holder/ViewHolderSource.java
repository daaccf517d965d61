package holder;

/** Tells a list adapter which row holder class each position uses. */
public interface ViewHolderSource {

    int getViewTypeCount();

    Class<? extends ViewHolder> getViewHolderClass(int position);

    boolean isHeaderEnabled();
}
