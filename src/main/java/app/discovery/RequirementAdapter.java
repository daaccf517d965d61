/*
 * Binds each requirement row with its title, main text and publish date, and makes the whole row
 * open the requirement's detail page.
 */
package app.discovery;

import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;
import com.calvavex.R;
import com.calvavex.entity.RequirementEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RequirementAdapter extends BaseRecyclerAdapter<RequirementEntity> {
    /**
     * Formats publish_time, read as epoch milliseconds, as year-month-day in the device's default
     * time zone and locale.
     */
    private SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");

    public RequirementAdapter(int layoutResId, List<RequirementEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, RequirementEntity item) {
        helper.setText(R.id.requ_title, item.getTitle());
        helper.setText(R.id.requ_content, item.getMain_text());
        helper.setText(R.id.requ_date, fm.format(new Date(item.getPublish_time())));
        helper.getItemView().setOnClickListener(new RequirementClickListener(this, item));
    }
}
