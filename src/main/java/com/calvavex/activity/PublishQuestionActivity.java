/*
 * Lets the user write and publish a question with a title, content, optional tags and up to five
 * pictures. initData requests app metadata, with the response going to HotMarkCallback, and
 * showHotMarks adds a tappable chip for each hot-mark string. Pictures come from the album or the
 * camera through onActivityResult. Each is stored as a file path plus a scaled drawable, and
 * refreshImageViews redraws the six image slots from those lists. publish checks the title and
 * content, then sends the text fields, tags and rescaled image files in one POST request.
 */
package com.calvavex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.SdcardUtils;
import com.fenlaren.utils.ToastUtils;
import com.fenlaren.weight.AutoLineLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.entity.HotMarkEntity;
import com.calvavex.weight.LoadingDialog;

import app.common.FontProvider;
import app.api.ApiUrls;
import network.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishQuestionActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult, one for album picks and one for camera shots.
     */
    private static final int REQUEST_ALBUM = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_OTHER = 2;
    private AutoLineLayout hotMarkLayout;
    private EditText questionTitleInput, questionContentInput;
    private TextView leftButton, titleView, rightButton, imageOneView, imageTwoView, imageThreeView, imageFourView, imageFiveView, imageSixView;
    private AutoLinearLayout imageLayoutOne, imageLayoutTwo;

    private static final String CAMERA_FILE_NAME = "image.jpg";

    HotMarkEntity hotMark;
    private LayoutInflater inflater;
    /**
     * Read in onActivityResult for a camera result, so it must be set before the camera is
     * launched.
     */
    File cameraFile;
    /**
     * imagePaths and imageDrawables are kept in step: index i in each list is the same picture.
     */
    List<String> imagePaths = new ArrayList<>();
    List<Drawable> imageDrawables = new ArrayList<>();
    private List<TextView> imageViews = new ArrayList<>();
    /**
     * Sent with the question as tags[0], tags[1] and so on.
     */
    List<String> tags = new ArrayList<>();

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle bundle) {
        setContentView(R.layout.activity_publishquestion);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        leftButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right);
        questionTitleInput = (EditText) findViewById(R.id.question_title);
        questionContentInput = (EditText) findViewById(R.id.question_content);
        imageOneView = (TextView) findViewById(R.id.image_one);
        // imageViews holds the six slots in display order, and refreshImageViews addresses them by
        // index.
        imageViews.add(imageOneView);
        imageTwoView = (TextView) findViewById(R.id.image_two);
        imageViews.add(imageTwoView);
        imageThreeView = (TextView) findViewById(R.id.image_three);
        imageViews.add(imageThreeView);
        imageFourView = (TextView) findViewById(R.id.image_four);
        imageViews.add(imageFourView);
        imageFiveView = (TextView) findViewById(R.id.image_five);
        imageViews.add(imageFiveView);
        imageSixView = (TextView) findViewById(R.id.image_six);
        imageViews.add(imageSixView);
        hotMarkLayout = (AutoLineLayout) findViewById(R.id.autolinelayout);
        imageLayoutOne = (AutoLinearLayout) findViewById(R.id.image_layout_one);
        imageLayoutTwo = (AutoLinearLayout) findViewById(R.id.image_layout_two);

        titleView.setText("发布需求");
        rightButton.setText("发布");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Draws the empty state before any picture has been added.
        refreshImageViews();
    }

    @Override
    public void initData() {
        loadAppMeta();
    }

    void showHotMarks(List<String> hotMarks) {
        // Each hot mark gets its own inflated chip, with a new HotMarkClickListener on its outer
        // layout.
        for (int i = 0; i < hotMarks.size(); i++) {
            View view = inflater.inflate(R.layout.item_hotmark, null);
            AutoRelativeLayout relativeLayout = (AutoRelativeLayout) view.findViewById(R.id.autorelativelayout);
            TextView hotMarkText = (TextView) view.findViewById(R.id.hotmark_text);
            hotMarkText.setText(hotMarks.get(i));
            hotMarkLayout.addView(view);
            relativeLayout.setOnClickListener(new HotMarkClickListener(PublishQuestionActivity.this));
        }
    }

    final void showImagePicker() {
        // With five pictures the sixth slot still shows the add icon, but tapping it only shows
        // this toast.
        if (imageDrawables.size() >= 5) {
            ToastUtils.Toast(this, "最多只能上传5张图片");
        } else {
            android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("上传图片");
            // Item 0 is the album and item 1 the camera; PickImageDialogListener acts on the
            // choice.
            builder.setItems(new String[]{"相册", "拍照"}, new PickImageDialogListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and every result still reaches super.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    // Converts the content Uri to a file path before it is stored.
                    final Uri uri = data.getData();
                    String filePath = ImageUtil.uriToFilePath(this, uri);
                    addImage(filePath);
                    break;
                case REQUEST_CAMERA:
                    // The camera result is read from cameraFile rather than from the intent, and
                    // only when external storage is present.
                    if (SdcardUtils.isExitsSdcard()) {
                        addImage(cameraFile.getAbsolutePath());
                    } else {
                        Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Appends the path and a bitmap scaled with 300 and 300 for the preview; the original file is
     * rescaled again at publish time.
     */
    private void addImage(String filePath) {
        imagePaths.add(filePath);
        Bitmap bitmap = ImageUtil.getScaleImageBitmap(filePath, 300, 300);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        imageDrawables.add(drawable);
        refreshImageViews();
    }

    /**
     * First resets all six slots to the blank background with no listener. It then puts pictures
     * into slots 0 to n-1, the add icon into slot n, and hides the rest. For example, with 2
     * pictures, slots 0 and 1 show them, slot 2 shows the add icon and slots 3 to 5 are invisible.
     * The second row is shown only once there are three pictures.
     */
    final void refreshImageViews() {
        for (TextView textView : imageViews) {
            textView.setBackgroundResource(R.drawable.button_black_light);
            textView.setOnClickListener(null);
        }
        if (!imageDrawables.isEmpty()) {
            if (imageDrawables.size() >= 3) {
                imageLayoutTwo.setVisibility(View.VISIBLE);
            } else {
                imageLayoutTwo.setVisibility(View.GONE);
            }
            for (int i = 0; i < imageDrawables.size(); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageViews.get(i).setBackground(imageDrawables.get(i));
                } else {
                    imageViews.get(i).setBackgroundDrawable(imageDrawables.get(i));
                }
                imageViews.get(i).setText("");
                imageViews.get(i).setVisibility(View.VISIBLE);
                // Tapping a picture passes its index to RemoveTagClickListener.
                imageViews.get(i).setOnClickListener(new RemoveTagClickListener(this, i));
            }
            imageViews.get(imageDrawables.size()).setVisibility(View.VISIBLE);
            imageViews.get(imageDrawables.size()).setText(getResources().getString(R.string.icon_photo));
            imageViews.get(imageDrawables.size()).setTypeface(FontProvider.getIconTypeface());
            imageViews.get(imageDrawables.size()).setOnClickListener(new PublishClickListener(this));
            for (int i = imageDrawables.size() + 1; i < imageViews.size(); i++) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
            }
        } else {
            // With no pictures, only the first slot shows, as the add icon.
            imageViews.get(0).setVisibility(View.VISIBLE);
            imageViews.get(1).setVisibility(View.INVISIBLE);
            imageViews.get(2).setVisibility(View.INVISIBLE);
            imageViews.get(0).setText(getResources().getString(R.string.icon_photo));
            imageViews.get(0).setTypeface(FontProvider.getIconTypeface());
            imageViews.get(0).setOnClickListener(new ClosePublishClickListener(this));
            imageLayoutTwo.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog is shown here; HotMarkCallback receives the response.
     */
    private void loadAppMeta() {
        LoadingDialog.show(this);
        new HttpRequest(ApiUrls.ApiEndpoints.META_APP_DATA, "get").execute(new HotMarkCallback(this));
    }

    /**
     * Title and content must both be non-empty; the first missing one is reported by toast and
     * nothing is sent.
     */
    private void publish() {
        if (EmptyUtil.isEmpty(questionTitleInput.getText().toString())) {
            ToastUtils.Toast(this, "请填写标题");
        } else if (EmptyUtil.isEmpty(questionContentInput.getText().toString())) {
            ToastUtils.Toast(this, "请填写内容");
        } else {
            LoadingDialog.show(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("title", questionTitleInput.getText().toString());
            params.put("content", questionContentInput.getText().toString());
            for (int i = 0; i < tags.size(); i++) {
                // Tags become indexed keys; for example, two tags give tags[0] and tags[1].
                params.put("tags[" + i + "]", tags.get(i));
            }
            HttpRequest httpRequest = new HttpRequest(ApiUrls.ApiEndpoints.QUESTION, "post").addParams(params);
            for (int i = 0; i < imagePaths.size(); i++) {
                // Each picture is rescaled from its original path with the arguments 480, 800 and
                // 80 and attached under file[i], matching its index in imagePaths.
                httpRequest.addFile("file[" + i + "]", ImageUtil.getScaledImageFile(imagePaths.get(i), 480, 800, 80));
            }
            httpRequest.execute(new PublishCallback(PublishQuestionActivity.this));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back and publish buttons use this listener; image slots and hot marks have
        // their own listeners.
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                publish();
                break;
            default:
                break;
        }
    }
}
