/*
 * Shows the user's favourites on three swipeable pages: questions, products and the collect page,
 * chosen by tapping the tab texts or by swiping, with an indicator line one third of the screen
 * wide under the tabs. The three inflated pages are kept in pages in the order of TAB_QUESTION,
 * TAB_PRODUCT and TAB_FAV, and the pager adapter and page listener are each built with this
 * activity. Each time the screen resumes it shows a loading dialog and asks FavoriteManager to
 * fetch the favourites, handing the result to a FavoriteListCallback.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.ScreenUtil;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.manager.FavoriteManager;

import java.util.ArrayList;

public class FavoriteActivity extends BaseCommonActivity implements OnClickListener {

    private TextView leftView, titleView;
    TextView questionTab, productTab, favTab;
    View indicatorLine;
    private ViewPager viewPager;

    /**
     * Page indices; they must match the order in which initViews adds the pages.
     */
    public static final int TAB_QUESTION = 0;
    public static final int TAB_PRODUCT = 1;
    public static final int TAB_FAV = 2;

    /**
     * The start page comes from the intent extra "currIndex", defaulting to the question page; tab
     * clicks update it.
     */
    int currentIndex = TAB_QUESTION;


    private View questionPage;
    /**
     * Public static, so code outside this instance can reach the question list and its empty
     * image; they point at the views of the most recently created screen.
     */
    public static RecyclerView questionRecyclerView;
    public static ImageView questionEmptyImage;

    private View productPage;
    RecyclerView productRecyclerView;
    ImageView productEmptyImage;

    private View collectPage;
    RecyclerView collectRecyclerView;
    ImageView collectEmptyImage;

    /**
     * After initViews it holds exactly three pages in tab order.
     */
    ArrayList<View> pages = new ArrayList<>();


    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_favorite);
    }

    @Override
    public void getFromIntent() {
        currentIndex = getIntent().getIntExtra("currIndex", TAB_QUESTION);
    }

    @Override
    public void initViews() {
        leftView = findViewById(R.id.left);
        titleView = findViewById(R.id.title);

        questionTab = findViewById(R.id.tv_question);
        productTab = findViewById(R.id.tv_product);
        favTab = findViewById(R.id.tv_fav);
        indicatorLine = findViewById(R.id.line);
        viewPager = findViewById(R.id.viewpager);

        titleView.setText("我的收藏");
        questionPage = LayoutInflater.from(this).inflate(R.layout.favorite_question_layout, null);
        questionRecyclerView = questionPage.findViewById(R.id.rv_fav_question);
        questionEmptyImage = questionPage.findViewById(R.id.img_question_empty);

        productPage = LayoutInflater.from(this).inflate(R.layout.favorite_product_layout, null);
        productRecyclerView = productPage.findViewById(R.id.rv_fav_product);
        productEmptyImage = productPage.findViewById(R.id.img_product_empty);

        collectPage = LayoutInflater.from(this).inflate(R.layout.favorite_collect_layout, null);
        collectRecyclerView = collectPage.findViewById(R.id.rv_fav_collect);
        collectEmptyImage = collectPage.findViewById(R.id.img_collect_empty);

        pages.add(questionPage);
        pages.add(productPage);
        pages.add(collectPage);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams(); //取指示线当前的布局参数
        // For example, on a screen 1080 px wide the line becomes 360 px, the width of one tab.
        params.width = ScreenUtil.getWidth() / 3; //宽度设为屏幕的三分之一
        indicatorLine.setLayoutParams(params); //应用布局参数

        viewPager.setAdapter(new FavoritePagerAdapter(this));
        viewPager.setOnPageChangeListener(new FavoritePageChangeListener(this));

        leftView.setOnClickListener(this);
        questionTab.setOnClickListener(this);
        productTab.setOnClickListener(this);
        favTab.setOnClickListener(this);

        // Runs after the adapter is attached, so the page asked for in the intent can be selected.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after creation, so coming back to the
        // screen reloads the favourites.
        LoadingDialog.show(this);

        FavoriteManager.getInstance().fetchFavorites(new FavoriteListCallback(this));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            // Each tab click stores its index and moves the pager to that page.
            case R.id.tv_question:  //问题列表
                currentIndex = TAB_QUESTION;
                viewPager.setCurrentItem(currentIndex);
                break;
            case R.id.tv_product: //商品列表
                currentIndex = TAB_PRODUCT;
                viewPager.setCurrentItem(currentIndex);
                break;
            case R.id.tv_fav: //收藏列表
                currentIndex = TAB_FAV;
                viewPager.setCurrentItem(currentIndex);
                break;
            default:
                break;
        }
    }

}
