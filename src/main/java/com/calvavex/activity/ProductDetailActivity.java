/*
 * Shows one product's detail page and lets the user favourite it, share it, add it to the cart or
 * buy it. getFromIntent stores the product id, and initData then starts an HTTP load whose
 * callback object holds this activity. showProduct fills the banner, prices, brand, parameters,
 * detail images and bottom bar from the loaded productDetail. When the product has attribute
 * groups, the buy and add-to-cart buttons open a bottom dialog. Its attribute chips pick one
 * variant from productDetail.getProducts() by matching selectedValues, and they share product,
 * attrViewsByName, unavailableValues and attrsLoaded with the dialog-filling methods.
 */
package com.calvavex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.AndroidVersionAdapterUtil;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.orhanobut.dialogplus.DialogPlus;
import com.fenlaren.utils.orhanobut.dialogplus.ViewHolder;
import com.fenlaren.weight.AutoLineLayout;
import com.fenlaren.weight.MyCBPageChangeListener;
import com.fenlaren.weight.MyConvenlentBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.JsonObject;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.entity.ProductDetailEntity;
import com.calvavex.entity.ProductsEntity;
import com.calvavex.weight.BottomPopupWindow;
import com.calvavex.weight.LoadingDialog;
import com.calvavex.weight.TextviewTTF;
import app.ui.BannerAdapter;
import app.api.ApiUrls;
import app.api.AppLinks;
import app.api.ImageUrls;
import app.manager.CartManager;
import app.manager.UserManager;
import app.manager.WebViewBridge;
import app.common.FontProvider;
import app.common.PriceFormatter;
import app.common.StatsTracker;
import network.HttpRequest;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves the title buttons, the bottom bar, the brand and after-sale rows and the
 * share popup items, and it dispatches by view id.
 */
public class ProductDetailActivity extends BaseCommonActivity implements
		View.OnClickListener {

	/**
	 * Extra key for the product id. Both start methods write it, and getFromIntent finishes the
	 * activity when the launching intent lacks it.
	 */
	public static final String PRODUCT_ID = "product_id";

	public static final String URL = "url";

	// -------------------- 控件 --------------------

	// 标题
	private AutoLinearLayout titleLayout;

	private TextView backButton;

	private TextviewTTF title;

	private TextView shareButton;

	private TextView favButton;

	// 内容
	private AutoRelativeLayout contentLayout;

	private MyConvenlentBanner banner;

	private TextView productName;

	private TextView nowPriceTag;

	private TextView nowPrice;

	private TextView originalPriceTag;

	private TextView originalPrice;

	private TextView priceStatus;

	private TextView productDateTag;

	private TextView productDate;

	private TextView productIfCarTag;

	private TextView productIfCar;

	private ImageView brandLogo;

	private TextView brandName;

	private AutoLinearLayout brandTagLayout;

	private TextView productTagOne;

	private TextView productTagTwo;

	private TextView productTagThree;

	private TextView rightArrow;

	private AutoLinearLayout productParamLayout;

	private AutoLinearLayout productParamLeft;

	private AutoLinearLayout productParamRight;

	private AutoLinearLayout afterSellLayout;

	private TextView afterSellContent;

	private AutoLinearLayout imageListLayout;

	private TextView imageListTag;

	private AutoRelativeLayout bottomLayout;

	private AutoRelativeLayout brandLayout;

	private ScrollView scrollView;

	private Button singleBuyNow;

	private AutoLinearLayout buyLayout;

	private TextView cartText;

	private TextView onlineServerButton;

	private TextView cartNum;

	private Button addToCartButton;

	private Button buyNowButton;

	// 加载失败
	private View loadFailLayout;

	// -------------------- 成员变量 --------------------

	private LayoutInflater inflater;

	private boolean isLoading = false;

	// 商品详情
	ProductDetailEntity productDetail;

	private BannerAdapter adapter;

	// 是否已经加入收藏
	boolean isFavorite = false;

	// 0-站内商品 1-外部商品
	private int externalType = 0;

	// 是否属性已经全部加入
	private boolean attrsLoaded = false;

	// 分享
	private BottomPopupWindow shareDialog;

	/**
	 * Created in oncreate and used by the three share-channel cases in onClick.
	 */
	private WebViewBridge shareHelper;

	/**
	 * Comes from the "entity_type" extra and is parsed as an integer in showShareDialog. It is
	 * null when the activity was started through the two-argument start.
	 */
	private String entityType;

	// ----------------------- 对话框 ---------------------

	DialogPlus dialog;

	/**
	 * Inflated once in showBuyDialog and reused by every later dialog, so the chips built into it
	 * persist between openings.
	 */
	private View dialogView;

	/**
	 * Null until the first showBuyDialog call, and it serves as the marker that the dialog views
	 * have not been built yet.
	 */
	private ViewHolder dialogHolder;

	// -----------------------对话框内部控件---------------

	// 商品数量
	TextView productNum;

	// 减少
	Button minusButton;

	// -----------------------对话框内部数据---------------

	// 产品编号
	private String productId;

	// 产品
	ProductsEntity product;

	// 属性
	private List<ProductDetailEntity.GroupEntry.AttributeEntry> attributes;

	/**
	 * Every variant of the product. updateAttrState uses it to test whether a value exists, and
	 * refreshSelection uses it to find the variant matching the current selection.
	 */
	private List<ProductsEntity> products;

	private ProductDetailEntity.GroupEntry.AttributeEntry currentAttribute;

	/**
	 * Maps attribute name to chosen value. initAttributes seeds it from the first-shown variant's
	 * group_attr, and refreshSelection compares chip text against it.
	 */
	private Map<String, String> selectedValues = new HashMap<>();

	/**
	 * Maps attribute name to every chip TextView built for that attribute, so refreshSelection can
	 * restyle all of them.
	 */
	private Map<String, List<TextView>> attrViewsByName = new HashMap<>();

	/**
	 * Attribute names in group order. refreshSelection requires a variant to match the selection
	 * on each of these keys.
	 */
	List<String> attributeNames = new ArrayList<>();

	/**
	 * Holds values that no variant carries. It is keyed by value text alone, so refreshSelection
	 * disables any chip with that text whatever its attribute.
	 */
	List<String> unavailableValues = new ArrayList<>();

	// 产品个数
	int productCount = 1;

	// 对话框的操作类型：加入购物车
	int addToCartAction = 1001;

	// 对话框的操作类型：立即购买
	private int buyNowAction = 1002;

	/**
	 * Cleared by disableBuyButtons and nowhere set back to true in this class. onClick checks it
	 * before the add-to-cart and buy-now branches.
	 */
	private boolean canBuy = true;

	/**
	 * Launches the page with only the product id, so entityType stays null.
	 */
	public static void start(Context context, String productId) {
		Bundle bundle = new Bundle();
		bundle.putString(PRODUCT_ID, productId);
		Intent intent = new Intent(context, ProductDetailActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * Launches with both the product id and an entity type, which the share tracking in
	 * showShareDialog parses as a number.
	 */
	public static void start(Context context, String entity, String productId) {
		Bundle bundle = new Bundle();
		bundle.putString(PRODUCT_ID, productId);
		bundle.putString("entity_type", entity);
		Intent intent = new Intent(context, ProductDetailActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * 创建
	 */
	@Override
	public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		// The inflater and shareHelper created here are used later by the parameter rows, the
		// dialog and the share buttons.
		setContentView(R.layout.activity_detail);
		inflater = LayoutInflater.from(this);
		shareHelper = new WebViewBridge(this);
	}

	/**
	 * 获取传递过来的参数
	 */
	@Override
	public void getFromIntent() {

		// The entity type is read only when the product id is present. Without the id the activity
		// finishes at once.
		if (getIntent().hasExtra(PRODUCT_ID)) {
			productId = getIntent().getStringExtra(PRODUCT_ID);
			entityType = getIntent().getStringExtra("entity_type");
		} else {
			finish();
		}

	}

	/**
	 * 初始化View
	 */
	@Override
	public void initViews() {

		// 初始化标题
		titleLayout = (AutoLinearLayout) findViewById(R.id.titlelayout);
		backButton = (TextView) findViewById(R.id.left);
		title = (TextviewTTF) findViewById(R.id.title);
		shareButton = (TextView) findViewById(R.id.right_one);
		favButton = (TextView) findViewById(R.id.right);
		// The title bar gets the detail-page background. Share and favourite stay at their layout
		// visibility until showProduct makes them visible.
		titleLayout.setBackgroundResource(R.drawable.detail_title_bg);

		// 初始化内容
		contentLayout = (AutoRelativeLayout) findViewById(R.id.linearlayout);
		banner = (MyConvenlentBanner) findViewById(R.id.view_pager);
		productName = (TextView) findViewById(R.id.productName);
		nowPriceTag = (TextView) findViewById(R.id.nowPriceTag);
		nowPrice = (TextView) findViewById(R.id.nowPrice);
		originalPriceTag = (TextView) findViewById(R.id.originalPriceTag);
		originalPrice = (TextView) findViewById(R.id.originalPrice);
		priceStatus = (TextView) findViewById(R.id.pricestatus);
		productDateTag = (TextView) findViewById(R.id.productDateTag);
		productDate = (TextView) findViewById(R.id.productDate);
		productIfCarTag = (TextView) findViewById(R.id.productIfCarTAG);
		productIfCar = (TextView) findViewById(R.id.productIfCar);
		brandLogo = (ImageView) findViewById(R.id.brand_logo_icon);
		brandName = (TextView) findViewById(R.id.brandname);

		imageListTag = (TextView) findViewById(R.id.imagelist_layout_tag);

		// 独立的三个标签
		brandTagLayout = (AutoLinearLayout) findViewById(R.id.brandtag_layout);
		productTagOne = (TextView) findViewById(R.id.productTagOne);
		productTagTwo = (TextView) findViewById(R.id.productTagTwo);
		productTagThree = (TextView) findViewById(R.id.productTagThree);
		rightArrow = (TextView) findViewById(R.id.right_arrow);
		productParamLayout = (AutoLinearLayout) findViewById(R.id.productparam_layout);
		productParamLeft = (AutoLinearLayout) findViewById(R.id.productparam_left);
		productParamRight = (AutoLinearLayout) findViewById(R.id.productparam_right);
		afterSellLayout = (AutoLinearLayout) findViewById(R.id.aftersell_layout);
		afterSellContent = (TextView) findViewById(R.id.aftersellcontent);
		imageListLayout = (AutoLinearLayout) findViewById(R.id.imagelist_layout);

		bottomLayout = (AutoRelativeLayout) findViewById(R.id.bottom_layout);
		brandLayout = (AutoRelativeLayout) findViewById(R.id.beand_layout);

		scrollView = (ScrollView) findViewById(R.id.scrollview);

		// 单独的立即购买按钮
		singleBuyNow = (Button) findViewById(R.id.singlebuynow);

		// 初始化底部按钮
		buyLayout = (AutoLinearLayout) findViewById(R.id.buylayout);
		cartText = (TextView) findViewById(R.id.cart);
		onlineServerButton = (TextView) findViewById(R.id.onlineServer);
		cartNum = (TextView) findViewById(R.id.cart_num);
		addToCartButton = (Button) findViewById(R.id.addtocart);
		buyNowButton = (Button) findViewById(R.id.buynow);

		// 初始化加载失败
		loadFailLayout = findViewById(R.id.loadfial_layout);

		// Both title buttons display icon glyphs stored as string resources, drawn with the
		// fontello typeface loaded from assets just below.
		shareButton.setText(getResources().getString(R.string.icon_share));

		favButton.setText(getResources().getString(R.string.icon_fav));
		shareButton.setTextColor(getResources().getColor(R.color.black_200));

		favButton.setTextColor(getResources().getColor(R.color.black_200));

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"iconfont/font/fontello.ttf");

		shareButton.setTypeface(typeface);
		favButton.setTypeface(typeface);

		rightArrow.setTypeface(FontProvider.getIconTypeface());
		backButton.setTypeface(FontProvider.getIconTypeface());

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart badge is re-read from CartManager on every resume, so changes made on other
		// screens show when the user returns.
		refreshCartBadge();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// With an empty id the page closes. Otherwise a loading dialog is shown and the
		// asynchronous request is started, and the result is handled by ProductDetailCallback.
		if (!EmptyUtil.isEmpty(productId)) {
			// 显示加载
			LoadingDialog.show(this);
			loadProduct();
		} else {
			finish();
		}
	}

	private void initAttributes() {
		// Fills attributes, product and products from productDetail. It must run before
		// setupBanner and bindProduct because both read product.
		if (productDetail.getGroup() != null) {
			attributes = productDetail.getGroup().getAttribute();
		}

		if (productDetail.getProducts() != null) {
			// getIndex chooses which variant is shown first. This line sits outside the try, so
			// the index must be a valid position in getProducts().
			product = productDetail.getProducts().get(productDetail.getIndex());
			products = productDetail.getProducts();
		}

		try {
			if (!EmptyUtil.isEmpty(attributes)) {
				for (ProductDetailEntity.GroupEntry.AttributeEntry attr : attributes) {
					// Names are appended on every call, so attributeNames keeps the group's order
					// for refreshSelection.
					attributeNames.add(attr.getName());
				}

				JsonObject groupAttr = product.getGroup_attr();

				if (groupAttr != null) {
					for (int i = 0; i < attributes.size(); i++) {
						// Seeds the selection from the current variant. For example, attributes
						// colour and size with group_attr {"colour":"red","size":"M"} give
						// {colour=red, size=M}. A key missing from group_attr makes get return
						// null, and the resulting exception is logged below, leaving the selection
						// partly filled.
						selectedValues.put(attributes.get(i).getName(), groupAttr.get(attributes.get(i).getName()).getAsString());
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * 展示产品
	 */
	final void showProduct() {
		// Shows the content area, the bottom bar and the title buttons, and hides the failure
		// layout. After that it binds data in this order: attributes, then banner, then page body.
		scrollView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		favButton.setVisibility(View.VISIBLE);
		hideLoadFail();
		initAttributes();

		setupBanner();
		bindProduct();

		// 是否已经加入收藏
		if (productDetail.getUgc() != null) {
			// A null ugc block leaves isFavorite at its earlier value, and updateFavColor then
			// paints the button to match.
			isFavorite = productDetail.getUgc().isIs_user_fav();
		}
		updateFavColor();
	}

	/**
	 * 绑定产品数据
	 */
	private void bindProduct() {
		// 价格
		nowPrice.setText(PriceFormatter.formatYuan(product.getPrice()));

		productName.setText(product.getProduct_name());
		// The struck-through original price appears only when it is positive and above the current
		// price. Price 199 with origin 299 shows 299 struck through; origin 0 or 150 hides both
		// views.
		if (product.getOrigin_price() > 0
				&& product.getOrigin_price() > (product.getPrice())) {
			originalPriceTag.setVisibility(View.VISIBLE);
			originalPrice.setVisibility(View.VISIBLE);
			strikeThrough(originalPriceTag);
			strikeThrough(originalPrice);
			originalPrice.setText(PriceFormatter.formatYuan((product.getOrigin_price())));
		} else {
			originalPriceTag.setVisibility(View.GONE);
			originalPrice.setVisibility(View.GONE);
		}
		// No label appears only when status and available both equal 1. If available is not 1, the
		// label reads sold out whatever the status; otherwise status is not 1 and the label reads
		// off the shelf. Both label cases also disable the buy buttons.
		if (product.getStatus() == 1 && product.getAvailable() == 1) {
			priceStatus.setVisibility(View.GONE);
		} else {
			priceStatus.setVisibility(View.VISIBLE);
			if (product.getAvailable() != 1) {
				priceStatus.setText("(卖光啦)");
			} else {
				priceStatus.setText("(商品已下架)");
			}

			// 禁用按钮
			disableBuyButtons();
		}
		// A positive need_assembling value is shown as a count of days. Zero or less hides both
		// the tag and the value.
		if (product.getNeed_assembling() > 0) {
			productDateTag.setVisibility(View.VISIBLE);
			productDate.setVisibility(View.VISIBLE);
			productDate.setText(product.getNeed_assembling() + "天");
		} else {
			productDateTag.setVisibility(View.GONE);
			productDate.setVisibility(View.GONE);
		}

		// 品牌相关信息
		ProductDetailEntity.BrandEntry brand = productDetail.getBrand();
		// getBrand() is dereferenced without a null check, so the detail must carry a brand. The
		// logo uses the source URL of the shared image variant.
		ImageUtil.showImage(new ImageUrls(brand.getLogo()).sharedImages().sourceUrl(), brandLogo);
		brandName.setText(brand.getBrand_name());

		// 0-站内商品 1-外部商品
		externalType = product.getExternal();

		// 站内商品
		if (externalType == 0) {
			// 站内商品显示箭头、售后和底部购买栏
			rightArrow.setVisibility(View.VISIBLE);
			// Only in-site products make the brand row clickable; the external branch removes that
			// listener again.
			brandLayout.setOnClickListener(this);
			afterSellLayout.setVisibility(View.VISIBLE);
			afterSellContent
					.setText(Html
							.fromHtml("目前示例商城已经开通<font color='#4abdcc'> 北京、天津、上海、南京、苏州、杭州、宁波、温州、武汉、广州、深圳、重庆、成都</font>等......"));
			buyLayout.setVisibility(View.VISIBLE);
			singleBuyNow.setVisibility(View.GONE);
			cartText.setTypeface(FontProvider.getIconTypeface());
			onlineServerButton.setTypeface(FontProvider.getIconTypeface());
			cartText.setOnClickListener(this);
			onlineServerButton.setOnClickListener(this);
			addToCartButton.setOnClickListener(this);
			buyNowButton.setOnClickListener(this);
			afterSellLayout.setOnClickListener(this);

		} else if (externalType == 1) {
			rightArrow.setVisibility(View.GONE);
			brandLayout.setOnClickListener(null);
			afterSellLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.GONE);
			singleBuyNow.setVisibility(View.VISIBLE);
			singleBuyNow.setOnClickListener(this);
		}

		// 设置该产品的尺寸大小
		if (!EmptyUtil.isEmpty(product.getS_volume())) {
			addParamRow("产品尺寸", product.getS_volume());
		}

		// 参数
		if (!EmptyUtil.isEmpty(product.getParameter())) {
			// Each parameter becomes a row, and addParamRow skips any entry with an empty key or
			// value.
			for (int i = 0; i < product.getParameter().size(); i++) {
				ProductsEntity.ParameterEntry para = product.getParameter()
						.get(i);
				addParamRow(para.getKey(), para.getValue());
			}
		}

		// 图片详情
		if (productDetail.getDetail() != null
				&& !EmptyUtil.isEmpty(productDetail.getDetail()
						.getContent_urls())) {
			imageListTag.setVisibility(View.VISIBLE);
			for (int i = 0; i < productDetail.getDetail().getContent_urls()
					.size(); i++) {
				addDetailImage(productDetail.getDetail().getContent_urls()
						.get(i));
			}
		} else {
			imageListTag.setVisibility(View.GONE);
		}

		// 购物车中的商品数量
		refreshCartBadge();
	}

	/**
	 * 禁用底部按钮
	 */
	private void disableBuyButtons() {
		// Removes both listeners and greys both buttons. canBuy also guards onClick in case the
		// button ids are clicked through another path.
		addToCartButton.setOnClickListener(null);
		buyNowButton.setOnClickListener(null);
		addToCartButton
				.setBackgroundResource(R.drawable.disable_button_common_micro);
		buyNowButton
				.setBackgroundResource(R.drawable.disable_button_common_micro);
		canBuy = false;
	}

	/**
	 * 在购物车中商品的数量
	 */
	final void refreshCartBadge() {

		// Zero or less hides the badge, 1 to 99 shows the exact count, and 100 or more shows
		// "99+". A total of 150 therefore displays "99+".
		if (CartManager.getInstance().getTotalCount() <= 0) {
			cartNum.setVisibility(View.GONE);
		} else if (CartManager.getInstance().getTotalCount() > 0
				&& CartManager.getInstance().getTotalCount() < 100) {
			cartNum.setVisibility(View.VISIBLE);
			cartNum.setText(String.valueOf(CartManager.getInstance()
					.getTotalCount()));
		} else if (CartManager.getInstance().getTotalCount() > 99) {
			cartNum.setVisibility(View.VISIBLE);
			cartNum.setText("99+");
		}
	}

	/**
	 * 添加参数行
	 */
	private void addParamRow(String paramName, String paramValue) {
		// Name and value are added to separate left and right columns. Rows line up only because
		// each call adds exactly one view to both columns or to neither.
		if (!EmptyUtil.isEmpty(paramName) && !EmptyUtil.isEmpty(paramValue)) {
			View left = inflater.inflate(R.layout.item_productparams_left, null);
			View right = inflater.inflate(R.layout.item_productparams_right,
					null);
			TextView param_name = (TextView) left.findViewById(R.id.param_name);
			TextView param_value = (TextView) right.findViewById(R.id.param_value);
			param_name.setText(paramName + ":");
			param_value.setText(paramValue);
			productParamLeft.addView(left);
			productParamRight.addView(right);
		}
	}

	/**
	 * 添加详情图片
	 */
	private void addDetailImage(String url) {
		if (!EmptyUtil.isEmpty(url)) {
			// Each non-empty URL becomes a full-width, centre-cropped image with a 20 px top
			// margin, appended below the earlier ones.
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 20;
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(params);
			ImageUtil.showImage(url, image);
			imageListLayout.addView(image);
		}
	}

	/**
	 * 设置轮播图
	 */
	private void setupBanner() {
		// An empty picture list leaves the banner untouched.
		if (!EmptyUtil.isEmpty(product.getPictures())) {

			// Auto-turning is stopped before the pages are replaced, so a previous run does not
			// keep cycling over the old set.
			if (banner.isTurning()) {
				banner.stopTurning();
			}

			banner.setPages(new ProductDetailViewHolderCreator(this), product.getPictures());
			// Only with two or more pictures does the banner loop, show the indicator and turn
			// every 5000 ms. A single picture is shown without looping.
			if (product.getPictures().size() > 1) { // 开始自动翻页
				banner.setPageIndicator(
						new int[]{R.drawable.bluecircle,
								R.drawable.blueindicator})
						.setPageIndicatorAlign(MyConvenlentBanner.PageIndicatorAlign.CENTER_HORIZONTAL);// 设置指示器的方向
				banner.setCanLoop(true);
				banner.startTurning(5000);
				banner.setOnPageChangeListener(new MyCBPageChangeListener(
						banner.getmPointViews(),
						new int[]{R.drawable.bluecircle,
								R.drawable.blueindicator}));
			} else {
				banner.setCanLoop(false);
			}
		}
	}

	/**
	 * 显示产品对话框
	 */
	private void showBuyDialog(int action) {

		// The view tree is built once, while a new DialogPlus wrapping the same holder is created
		// on every call.
		if (dialogHolder == null) {
			dialogView = inflater.inflate(R.layout.dialog_chooseproduct, null);
			minusButton = (Button) dialogView.findViewById(R.id.miuns);
			dialogHolder = new ViewHolder(dialogView);
		}

		// fillDialog builds the chips on first use, and refreshSelection then styles them against
		// selectedValues and may switch product to the matching variant.
		fillDialog();

		refreshSelection();

		dialog = DialogPlus.newDialog(this).setContentHolder(dialogHolder)
				.setCancelable(true).setGravity(Gravity.BOTTOM)
				.setExpanded(false).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setOnClickListener(new ProductDetailDialogClickListener(this, action))
				.setOnDismissListener(new ProductDetailDismissListener(this)).create();

		// 处理界面
		Button addToCart = (Button) dialog.getHolderView().findViewById(R.id.addtocart);
		// The same confirm button serves both actions; only its label changes.
		if (action == addToCartAction) {
			addToCart.setText("确认加入");
		} else {
			addToCart.setText("立即购买");
		}

		dialog.show();
	}

	/**
	 * 填充产品对话框
	 */
	private void fillDialog() {
		// Does nothing when there is no current variant or no attribute group. attrsLoaded is
		// still set to true when product exists but the group is null.
		if (product != null) {

			if (productDetail.getGroup() != null) {

				// 所有的View
				AutoRelativeLayout linearlayout = (AutoRelativeLayout) dialogView.findViewById(R.id.linearlayout);
				AutoLinearLayout contentlayput = (AutoLinearLayout) dialogView.findViewById(R.id.contentlayput);
				ImageView brand_logo_icon = (ImageView) dialogView.findViewById(R.id.brand_logo_icon);
				TextView productName = (TextView) dialogView.findViewById(R.id.productName);
				AutoLinearLayout brandtag_layout = (AutoLinearLayout) dialogView.findViewById(R.id.brandtag_layout);
				TextView nowPriceTag = (TextView) dialogView.findViewById(R.id.nowPriceTag);
				TextView nowPrice = (TextView) dialogView.findViewById(R.id.nowPrice);
				TextView originalPriceTag = (TextView) dialogView.findViewById(R.id.originalPriceTag);

				TextView originalPrice = (TextView) dialogView.findViewById(R.id.originalPrice);

				TextView pricestatus = (TextView) dialogView.findViewById(R.id.pricestatus);

				AutoLinearLayout attr_layout = (AutoLinearLayout) dialogView.findViewById(R.id.attr_layout);

				Button miuns = (Button) dialogView.findViewById(R.id.miuns);

				productNum = (TextView) dialogView.findViewById(R.id.productnum);

				Button plus = (Button) dialogView.findViewById(R.id.plus);

				Button addtocart = (Button) dialogView.findViewById(R.id.addtocart);

				// The header (count, thumbnail, name, prices, status) is refreshed on every call
				// so it follows the variant chosen in refreshSelection.
				productNum.setText(String.valueOf(productCount));

				// 设置图片
				ImageUtil.showImage(new ImageUrls(product.getCover_pictures().get(0)).productImages().thumbUrl(), brand_logo_icon);

				// 设置标题
				productName.setText(product.getProduct_name());

				// 设置价格
				nowPrice.setText(PriceFormatter.formatYuan(product.getPrice()));

				// Same visibility rules as bindProduct. This status branch only sets the label and
				// does not disable anything.
				if (product.getOrigin_price() > 0 && product.getOrigin_price() > (product.getPrice())) {
					originalPriceTag.setVisibility(View.VISIBLE);
					originalPrice.setVisibility(View.VISIBLE);
					strikeThrough(originalPriceTag);
					strikeThrough(originalPrice);
					originalPrice.setText(PriceFormatter.formatYuan((product.getOrigin_price())));
				} else {
					originalPriceTag.setVisibility(View.GONE);
					originalPrice.setVisibility(View.GONE);
				}
				if (product.getStatus() == 1 && product.getAvailable() == 1) {
					pricestatus.setVisibility(View.GONE);
				} else {
					pricestatus.setVisibility(View.VISIBLE);
					if (product.getAvailable() != 1) {
						pricestatus.setText("(卖光啦)");
					} else {
						pricestatus.setText("(商品已下架)");
					}
				}

				// Returning here keeps chips from being added a second time when refreshSelection
				// calls fillDialog after a variant match.
				if (attrsLoaded) {
					return;
				}

				// 加载属性
				for (int i = 0; i < attributes.size(); i++) {

					ProductDetailEntity.GroupEntry.AttributeEntry entity = attributes.get(i);

					if (entity != null) {

						final View attr = inflater.inflate(R.layout.item_product_attr_group, null);
						TextView attr_type = (TextView) attr.findViewById(R.id.attr_Name);
						AutoLineLayout attr_value = (AutoLineLayout) attr.findViewById(R.id.attr_AutoLineLayout);
						attr_type.setText(entity.getName());
						List<ProductDetailEntity.GroupEntry.AttributeEntry.ValuesEntry> attr_values = entity.getValues();
						if (!EmptyUtil.isEmpty(attr_values)) {
							for (int m = 0; m < attr_values.size(); m++) {
								final View attr_new = inflater.inflate(R.layout.item_product_attr, null);
								TextView attr_name = (TextView) attr_new.findViewById(R.id.item_search_history_textview);

								attr_name.setText(attr_values.get(m).getValue());

								// The chip's tag holds its attribute name.
								attr_name.setTag(entity.getName());

								List<TextView> views;
								// Chips are grouped per attribute name. The list is re-put on each
								// pass, which also creates the entry for the first chip.
								if (attrViewsByName.containsKey(entity.getName())) {
									views = attrViewsByName.get(entity.getName());
								} else {
									views = new ArrayList<>();
								}
								views.add(attr_name);
								attrViewsByName.put(entity.getName(), views);

								// The chip is styled at creation as either selectable or disabled,
								// based on whether any variant carries this value.
								updateAttrState(attr_name, entity.getName(), attr_values.get(m).getValue());

								attr_value.addView(attr_new);
							}
						}
						attr_value.invalidate();
						attr_layout.addView(attr);
					}
				}
			}
			attrsLoaded = true;
		}
	}

	private void updateAttrState(TextView attr_name, String name, String value) {

		// A value counts as available when at least one variant's group_attr holds it for this
		// attribute. With variants {colour=red} and {colour=blue}, "green" is marked unavailable.
		// An empty products list leaves the chip unstyled and unrecorded.
		boolean available = false;
		if (!EmptyUtil.isEmpty(products)) {
			for (int i = 0; i < products.size(); i++) {
				// 只要有产品具有该属性值就可用，否则就不可用
				if (products.get(i).getGroup_attr() != null && products.get(i).getGroup_attr().get(name).getAsString().equals(value)) {
					available = true;
					break;
				}
			}

			if (available) {
				setUnselectedStyle(attr_name);
			} else {
				// Recorded so refreshSelection keeps this value disabled on later restyles.
				unavailableValues.add(value);
				setDisabledStyle(attr_name);
			}
		}
	}

	/**
	 * Logs the choice, stores the pair in selectedValues and re-runs refreshSelection, so chip
	 * styles and the matched variant update together.
	 */
	final void onAttrSelected(final String value, final String attrName) {
		Logger.debug("tag : " + value + "attrName : " + attrName);
		selectedValues.put(value, attrName);
		refreshSelection();
	}

	/**
	 * The first pass restyles every chip, and the second pass switches product to the variant
	 * matching the whole selection.
	 */
	private void refreshSelection() {
		for (ProductDetailEntity.GroupEntry.AttributeEntry attr : attributes) {
			// Priority per chip: selected if its text equals the chosen value for its attribute,
			// then disabled if its text is in unavailableValues, otherwise unselected.
			for (TextView textView : attrViewsByName.get(attr.getName())) {
				if (textView.getText().toString()
						.equals(selectedValues.get(attr.getName()))) {
					setSelectedStyle(textView);
				} else if (unavailableValues.contains(textView.getText().toString())) {
					setDisabledStyle(textView);
				} else {
					setUnselectedStyle(textView);
				}
			}
		}

		// The first variant whose group_attr equals selectedValues on every key in attributeNames
		// becomes product. With {colour=red, size=L}, variants {red,M} and {red,L} select the
		// second. If nothing matches, product keeps its old value.
		for (ProductsEntity candidate : products) {
			if (candidate.getGroup_attr() != null) {
				boolean selected = true;
				JsonObject groupAttr = candidate.getGroup_attr();
				if (groupAttr != null) {
					for (int i = 0; i < attributeNames.size(); i++) {
						String key = attributeNames.get(i);
						// 只要有一个属性不等于都不是当前项
						if (!groupAttr.get(key).getAsString().equals(selectedValues.get(key))) {
							selected = false;
							break;
						}
					}
				}
				if (selected) {
					product = candidate;
					fillDialog();
					break;
				}
			}
		}
	}

	/**
	 * On API 16 and above the non-deprecated setBackground is used; older devices use
	 * setBackgroundDrawable with the same drawable.
	 */
	private void setSelectedStyle(TextView textView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(AndroidVersionAdapterUtil.getDrawable(this, R.drawable.product_selected_bg));
		} else {
			textView.setBackgroundDrawable(AndroidVersionAdapterUtil
					.getDrawable(this, R.drawable.product_selected_bg));
		}
		textView.setTextColor(getResources().getColor(R.color.color_white));
	}

	private void setUnselectedStyle(TextView textView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(AndroidVersionAdapterUtil
					.getDrawable(this, R.drawable.product_unselected_bg));
		} else {
			textView.setBackgroundDrawable(AndroidVersionAdapterUtil
					.getDrawable(this, R.drawable.product_unselected_bg));
		}
		textView.setTextColor(getResources().getColor(R.color.black_600));
	}

	/**
	 * Shares the unselected background but uses white text and drops the click listener. A later
	 * setUnselectedStyle does not add a listener back.
	 */
	private void setDisabledStyle(TextView textView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(AndroidVersionAdapterUtil
					.getDrawable(this, R.drawable.product_unselected_bg));
		} else {
			textView.setBackgroundDrawable(AndroidVersionAdapterUtil
					.getDrawable(this, R.drawable.product_unselected_bg));
		}
		textView.setTextColor(getResources().getColor(R.color.color_white));
		textView.setOnClickListener(null);
	}

	/**
	 * 点击事件的监听
	 */
	@Override
	public void onClick(View v) {

		// One dispatcher handles every view registered with this activity, including the share
		// popup's buttons.
		switch (v.getId()) {

			// 返回按钮
			case R.id.left: {
				finish();
				break;
			}

			// 收藏按钮
			case R.id.right: {
				// Favouriting needs a logged-in user; otherwise the login screen opens and the
				// favourite state is left unchanged.
				if (!UserManager.getInstance().isLoggedIn()) {
					gotoActivity(LoginActivity.class);
					return;
				}

				// The current isFavorite decides whether the server entry is removed or added.
				if (isFavorite) {
					removeFavorite();
				} else {
					addFavorite();
				}
				break;
			}

			// 购物车按钮
			case R.id.cart: {
				if (UserManager.getInstance().isLoggedIn()) {
					gotoActivity(CartActivity.class);
				} else {
					gotoActivity(LoginActivity.class);
				}
				break;
			}

			// 在线客服
			case R.id.onlineServer: {
				gotoActivity(QiyuServiceActivity.class);
				break;
			}

			// 加入购物车按钮
			case R.id.addtocart: {
				// Ignored after disableBuyButtons. When logged in, products with attributes open
				// the chooser dialog; otherwise the product id goes straight into the cart and the
				// badge updates.
				if (canBuy) {
					if (UserManager.getInstance().isLoggedIn()) {
						if (hasAttributes()) {
							showBuyDialog(addToCartAction);
						} else {
							CartManager.getInstance().addProduct(productId);
							refreshCartBadge();
							ToastUtils.Toast(ProductDetailActivity.this, "商品已经加入购物车");
						}
					} else {
						gotoActivity(LoginActivity.class);
					}
				}
				break;
			}

			// 立即购买按钮
			case R.id.buynow: {
				if (canBuy) {
					if (UserManager.getInstance().isLoggedIn()) {
						if (hasAttributes()) {
							showBuyDialog(buyNowAction);
						} else {
							// Without attributes, buy-now goes directly to order confirmation with
							// this product id.
							OrderSureActivity.startWithProduct(ProductDetailActivity.this, productId, false);
						}
					} else {
						gotoActivity(LoginActivity.class);
					}
				}
				break;
			}

			// 品牌
			case R.id.beand_layout: {
				// The brand page URL is the endpoint followed by the current variant's brand id.
				WebViewActivity.start(this, ApiUrls.ApiEndpoints.BRAND_PAGE + product.getBrand_id());
				break;
			}

			// 售后层
			case R.id.aftersell_layout: {
				WebViewActivity.start(this, ApiUrls.ApiEndpoints.SERVICE_PAGE);
				break;
			}

			// 单独的购买按钮，购买外部的产品
			case R.id.singlebuynow: {
				// The external product URL is opened with ACTION_VIEW, leaving the choice of
				// handler to the system.
				String url = product.getExternal_url();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				break;
			}

			case R.id.right_one: {
				showShareDialog();
				break;
			}

			// Each share button passes the detail's share payload and a channel key to
			// shareHelper.
			case R.id.tv_wechat_share: {
				shareHelper.share(productDetail.getShare(), "wechat");
				break;
			}

			case R.id.tv_wechat_time_share: {
				shareHelper.share(productDetail.getShare(), "timeline");
				break;
			}

			case R.id.tv_weibo_share: {
				shareHelper.share(productDetail.getShare(), "weibo");
				break;
			}

			default:
				break;
		}
	}

	private void showShareDialog() {
		try {
			// Tracking parses entityType and productId as integers. A parse failure, including a
			// null entityType, is printed and skipped, and the popup still opens.
			StatsTracker.trackShare(this, Integer.valueOf(entityType), Integer.valueOf(productId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The popup and its three button listeners are created on first use and reused afterwards.
		if (shareDialog == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View shareView = layoutInflater.inflate(R.layout.share, null);
			shareDialog = new BottomPopupWindow(this, shareView);

			TextView wechat_share = (TextView) shareView.findViewById(R.id.tv_wechat_share);
			TextView wechat_time_share = (TextView) shareView.findViewById(R.id.tv_wechat_time_share);
			TextView weibo_share = (TextView) shareView.findViewById(R.id.tv_weibo_share);

			wechat_share.setOnClickListener(this);
			wechat_time_share.setOnClickListener(this);
			weibo_share.setOnClickListener(this);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is dimmed to half opacity while the popup shows. The dismiss listener
		// receives the same params object.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		shareDialog.setOnDismissListener(new ProductDetailPopupDismissListener(this, params));
		// The popup is centred over the view with id ll.
		shareDialog.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
	}

	/**
	 * 是否有属性可以选择
	 */
	private boolean hasAttributes() {
		// True only when the group exists, its attribute list is non-empty and a product list is
		// present. These are the cases where initAttributes and fillDialog have data to build
		// chips from.
		return productDetail.getGroup() != null
				&& !EmptyUtil.isEmpty(productDetail.getGroup().getAttribute())
				&& productDetail.getProducts() != null;
	}

	/**
	 * 加载产品详情
	 */
	final void loadProduct() {
		// The request URL is the detail endpoint with productId appended. ProductDetailCallback
		// receives the response with a reference to this activity.
		HttpRequest request = new HttpRequest(ApiUrls.ApiEndpoints.PRODUCT_DETAIL
				+ productId);
		request.execute(new ProductDetailCallback(this));
	}

	/**
	 * 加载失败
	 */
	final void showLoadFail() {
		// The failure layout is clickable only while visible. hideLoadFail removes both its
		// visibility and its listener.
		loadFailLayout.setVisibility(View.VISIBLE);
		loadFailLayout.setOnClickListener(new ProductDetailClickListener(this));
	}

	/**
	 * 隐藏加载失败
	 */
	private void hideLoadFail() {
		loadFailLayout.setVisibility(View.GONE);
		loadFailLayout.setOnClickListener(null);
	}

	/**
	 * 添加收藏
	 */
	private void addFavorite() {
		// The flag is flipped and the button recoloured before the PUT request is sent. The URL is
		// the favourites endpoint, then the product type, a slash and the product id.
		if (!EmptyUtil.isEmpty(productId)) {

			if (isFavorite) {
				isFavorite = false;
			} else {
				isFavorite = true;
			}

			updateFavColor();

			HashMap<String, String> params = new HashMap<>();
			params.put("key", "value");
			new HttpRequest(ApiUrls.ApiEndpoints.FAV_ITEM
					+ String.valueOf(AppLinks.PRODUCT_TYPE) + "/" + productId, "put").addParams(params)
					.execute(new ProductDetailFavCallback(this));
		}
	}

	/**
	 * 删除收藏
	 */
	private void removeFavorite() {
		// Mirrors addFavorite, but sends a DELETE to the same URL and uses a different callback.
		if (!EmptyUtil.isEmpty(productId)) {

			if (isFavorite) {
				isFavorite = false;
			} else {
				isFavorite = true;
			}

			updateFavColor();

			HashMap<String, String> params = new HashMap<>();
			params.put("key", "value");
			new HttpRequest(ApiUrls.ApiEndpoints.FAV_ITEM
					+ String.valueOf(AppLinks.PRODUCT_TYPE) + "/" + productId, "delete").addParams(params)
					.execute(new ProductDetailToggleCallback(this));
		}
	}

	/**
	 * 刷新收藏按钮
	 */
	final void updateFavColor() {

		// Orange marks a favourited product and grey marks the default state.
		if (isFavorite) {
			favButton.setTextColor(getResources().getColor(R.color.orange_01));
		} else {
			favButton.setTextColor(getResources().getColor(R.color.black_200));
		}
	}

	/**
	 * 添加删除线
	 */
	private void strikeThrough(TextView textView) {
		// setFlags replaces all existing paint flags with just strike-through and anti-aliasing,
		// rather than adding to them.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
	}

	// ------------------内部类-------------------------------

	class ImageHolder implements Holder {

		/**
		 * Set by createView and reused by each UpdateUI call for that page.
		 */
		private ImageView imageView;

		@Override
		public void UpdateUI(Context context, int position, Object data) {
			// Banner data items are cast to String, so setPages must be given a list of image path
			// strings.
			loadImage(context, position, (String) data);
		}

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		public void loadImage(Context context, int position, String data) {
			// Each banner page loads the mobile-sized variant of the product image URL.
			ImageUtil.showImage(
					new ImageUrls(data).productImages().mobileUrl(),
					imageView);
		}
	}

}
