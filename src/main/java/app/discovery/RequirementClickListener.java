/*
 * Opens ProductListWebViewActivity for one requirement, passing its link, its question id and an
 * entity type of 4 in the bundle.
 */
package app.discovery;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import com.calvavex.activity.MyRequirementsActivity;
import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.entity.RequirementEntity;

class RequirementClickListener implements View.OnClickListener {
    final RequirementAdapter adapter;
    final RequirementEntity requirement;

    RequirementClickListener(RequirementAdapter adapter, RequirementEntity requirement) {
        this.adapter = adapter;
        this.requirement = requirement;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be a MyRequirementsActivity, because the navigation below
        // casts it to one.
        Bundle bundle = new Bundle();
        bundle.putString("url", AppLinks.buildUrl(4, requirement.getQuestion_id()));
        bundle.putInt("entity_id", requirement.getQuestion_id());
        bundle.putInt("entity_type", 4);
        ((MyRequirementsActivity) adapter.context).gotoActivity(ProductListWebViewActivity.class, false, bundle);
    }
}
