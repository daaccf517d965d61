package app.community;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ImageUrls;
import app.manager.MessageManager;
import app.manager.UserManager;
import app.common.FontProvider;
import com.fenlaren.fragment.BaseCommonFragment;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.activity.AddressActivity;
import com.calvavex.activity.CartActivity;
import com.calvavex.activity.FavoriteActivity;
import com.calvavex.activity.FeedBackActivity;
import com.calvavex.activity.HomeActivity;
import com.calvavex.activity.LoginActivity;
import com.calvavex.activity.MsgActivity;
import com.calvavex.activity.MyRequirementsActivity;
import com.calvavex.activity.OrderActivity;
import com.calvavex.activity.QiyuServiceActivity;
import com.calvavex.activity.SettingActivity;
import com.calvavex.activity.UpdateUserInfoActivity;
import unicorn.UnreadNotifier;

/**
 * Profile tab. What it shows depends on login state, which is read again on every onResume. The
 * unread dot follows MessageManager's checked flag, and newTip follows the count from
 * UnreadNotifier.
 */
public class MineFragment extends BaseCommonFragment implements View.OnClickListener {

    private ImageView avatarImage;
    private TextView nickText;
    private TextView updateInfoText;
    private AutoLinearLayout productLayout;
    private AutoLinearLayout collectLayout;
    private AutoLinearLayout questionLayout;
    private AutoLinearLayout cartLayout;
    private AutoRelativeLayout orderLayout;
    private AutoLinearLayout addressLayout;
    private AutoLinearLayout communityLayout;
    private AutoLinearLayout serverLayout;
    private AutoLinearLayout feedbackLayout;
    private AutoLinearLayout collLayout;

    private ImageView pointImage;

    private TextView settingText;
    private TextView msgText;

    private TextView productText;
    private TextView collectText;
    private TextView questionText;
    private TextView cartText;
    private TextView orderText;
    private TextView addressText;
    private TextView communityText;
    private TextView serverText;
    private TextView feedbackText;

    private TextView productCountText;
    private TextView collectCountText;
    private TextView questionCountText;

    private boolean loggedIn = false;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated on every call, unlike CollocationFragment, so the fields always point at the
        // current view.
        rootView = inflater.inflate(R.layout.fragment_my, null);
        avatarImage = (ImageView) rootView.findViewById(R.id.img_avatar);
        nickText = (TextView) rootView.findViewById(R.id.tv_nick);
        updateInfoText = (TextView) rootView.findViewById(R.id.tv_update_userinfo);

        productLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_product);
        collectLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_collect);
        questionLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_question);
        cartLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_cart);
        orderLayout = (AutoRelativeLayout) rootView.findViewById(R.id.rela_order);
        addressLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_address);
        communityLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_community);
        serverLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_server);
        feedbackLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_feedback);
        collLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_coll);

        //个人配置信息
        settingText = (TextView) rootView.findViewById(R.id.tv_setting);
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        newTip = (TextView) rootView.findViewById(R.id.new_tip);

        productText = (TextView) rootView.findViewById(R.id.tv_product);
        collectText = (TextView) rootView.findViewById(R.id.tv_collect);
        questionText = (TextView) rootView.findViewById(R.id.tv_question);
        cartText = (TextView) rootView.findViewById(R.id.tv_cart);
        orderText = (TextView) rootView.findViewById(R.id.tv_order);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        communityText = (TextView) rootView.findViewById(R.id.tv_community);
        serverText = (TextView) rootView.findViewById(R.id.tv_server);
        feedbackText = (TextView) rootView.findViewById(R.id.tv_feedback);

        productCountText = (TextView) rootView.findViewById(R.id.tv_product_num);
        collectCountText = (TextView) rootView.findViewById(R.id.tv_collect_num);
        questionCountText = (TextView) rootView.findViewById(R.id.tv_question_num);

        pointImage = (ImageView) rootView.findViewById(R.id.img_point);


        // These labels are drawn with the icon typeface, so their text must match glyphs in that
        // font.
        Typeface typeface = FontProvider.getIconTypeface();
        settingText.setTypeface(typeface);
        msgText.setTypeface(typeface);

        productText.setTypeface(typeface);
        collectText.setTypeface(typeface);
        questionText.setTypeface(typeface);
        cartText.setTypeface(typeface);
        orderText.setTypeface(typeface);
        addressText.setTypeface(typeface);
        communityText.setTypeface(typeface);
        serverText.setTypeface(typeface);
        feedbackText.setTypeface(typeface);


        // All clickable views share onClick, which switches on the view id. A new entry needs its
        // id added there too.
        updateInfoText.setOnClickListener(this);

        productLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        serverLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

        settingText.setOnClickListener(this);
        msgText.setOnClickListener(this);

        return rootView;
    }

    /**
     * Nothing loads here. All state is read in onResume so login changes made in other activities
     * show up.
     */
    @Override
    protected void initData() {

    }

    /**
     * Tab switches reach this method, not onResume, so the unread dot is checked here too. This
     * can run before initViews, which is why showUnread and hideUnread check pointImage for null.
     * The listener stays registered until onDestroy.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setListening(true);
            if (MessageManager.getInstance().getChecked()) {
                showUnread();
            } else {
                hideUnread();
            }
        }
    }

    TextView newTip;
    /**
     * A single instance, so registering and unregistering refer to the same listener.
     */
    private UnreadListener unreadListener = new UnreadListener(this);

    private void setListening(boolean listening) {
        UnreadNotifier.setUnreadListener(unreadListener, listening);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserManager userManager = UserManager.getInstance();
        loggedIn = userManager.isLoggedIn();
        // Logged in: favorite counts show in brackets, for example 3 becomes "(3)". The nick and
        // hint text sizes and colors swap with the logged-out state.
        if (loggedIn) {
            collLayout.setVisibility(View.VISIBLE);
            productCountText.setText("(" + userManager.getFavProductCount() + ")");
            collectCountText.setText("(" + userManager.getFavCollectCount() + ")");
            questionCountText.setText("(" + userManager.getFavQuestionCount() + ")");

            nickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.body_02));
            updateInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.display_02));
            updateInfoText.setText("点击修改个人资料");

            nickText.setText(userManager.getNick());
            nickText.setTextColor(getResources().getColor(R.color.black_600));
            updateInfoText.setTextColor(getResources().getColor(R.color.black_400));
            ImageUrls imageUrls = new ImageUrls(userManager.getAvatar());
            ImageUtil.showImage(imageUrls.avatarImages().largeUrl(), avatarImage,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(activity, 6)));
        } else {
            collLayout.setVisibility(View.GONE);
            updateInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.body_02));
            nickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.display_02));

            nickText.setText("登录体验更多的功能");
            updateInfoText.setText("点击登录");
            updateInfoText.setTextColor(getResources().getColor(R.color.black_600));
            nickText.setTextColor(getResources().getColor(R.color.black_400));
            avatarImage.setImageResource(R.drawable.profile_avatar_placeholder);
        }
        // Checked again on every resume, since the flag can change while another screen is open.
        if (MessageManager.getInstance().getChecked()) {
            showUnread();
        } else {
            hideUnread();
        }
    }

    @Override
    public void onClick(View v) {
        // Most entries need login and send logged-out users to LoginActivity. Cart, service and
        // settings open without a check. loggedIn comes from the last onResume.
        switch (v.getId()) {
            case R.id.ll_address:
                if (loggedIn) {
                    gotoActivity(AddressActivity.class);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_update_userinfo:
                if (loggedIn) {
                    gotoActivity(UpdateUserInfoActivity.class);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_product:
                if (loggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currIndex", FavoriteActivity.TAB_PRODUCT);
                    gotoActivity(FavoriteActivity.class, false, bundle);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_collect:
                if (loggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currIndex", FavoriteActivity.TAB_FAV);
                    gotoActivity(FavoriteActivity.class, false, bundle);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_question:
                if (loggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currIndex", FavoriteActivity.TAB_QUESTION);
                    gotoActivity(FavoriteActivity.class, false, bundle);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_cart:
                gotoActivity(CartActivity.class);
                break;
            case R.id.rela_order:
                if (loggedIn) {
                    gotoActivity(OrderActivity.class);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_community:
                if (loggedIn) {
                    gotoActivity(MyRequirementsActivity.class);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_server:
                gotoActivity(QiyuServiceActivity.class);
                break;
            case R.id.ll_feedback:
                if (loggedIn) {
                    gotoActivity(FeedBackActivity.class);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_setting:
                gotoActivity(SettingActivity.class);
                break;
            case R.id.tv_msg:
                // Cleared before the login check, so tapping messages clears the flag even when
                // logged out.
                MessageManager.getInstance().setChecked(false);
                if (loggedIn) {
                    gotoActivity(MsgActivity.class);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * The dot shows only for a logged-in user, even when the flag is set.
     */
    public void showUnread() {
        if (pointImage != null && UserManager.getInstance().isLoggedIn()) {
            pointImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears the home screen's red point, so HomeActivity.instance must be set whenever this
     * runs.
     */
    public void hideUnread() {

        if (pointImage != null) {
            pointImage.setVisibility(View.GONE);
        }
        HomeActivity.instance.hideRedPoint();
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, so newTip keeps updating while the tab is hidden.
        super.onDestroy();
        setListening(false);
    }
}
