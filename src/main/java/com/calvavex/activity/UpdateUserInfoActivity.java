/*
 * Shows the user's profile settings. Avatar, nickname and gender are filled from UserManager in
 * onResume, so changes made on the nickname and gender screens appear when the user returns.
 * Tapping a row opens one of three things: those screens, BindAccountActivity with a phone or
 * email bind type, or a dialog to choose the avatar source. The picked or captured image comes
 * back in onActivityResult and is scaled and uploaded through UserManager, with an
 * UploadAvatarCallback and a loading dialog. cameraFile is carried across activity recreation
 * through the saved instance state.
 */
package com.calvavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.api.ImageUrls;
import app.manager.UserManager;

import java.io.File;

public class UpdateUserInfoActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView backText;
    ImageView avatarImage;
    private TextView titleText;
    private RelativeLayout avatarLayout;
    private TextView nickText;
    private RelativeLayout nickLayout;
    private TextView telText;
    private RelativeLayout telLayout;
    private RelativeLayout emailLayout;
    private TextView genderText;
    private RelativeLayout genderLayout;
    
    //拍照参数
    File cameraFile;
    
    /**
     * These request codes are matched in onActivityResult to tell a gallery result from a camera
     * result.
     */
    int 
    	pickImageRequest = 1,
    	captureImageRequest = 2;

    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_userinfo);
        // A null bundle means a fresh start; otherwise the camera file saved before recreation is
        // restored.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it goes into the bundle as is.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        backText = (TextView) findViewById(R.id.left);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        titleText = (TextView) findViewById(R.id.title);
        avatarLayout = (RelativeLayout) findViewById(R.id.rela_avatar);
        nickText = (TextView) findViewById(R.id.tv_nick);
        nickLayout = (RelativeLayout) findViewById(R.id.rela_nick);
        genderText = (TextView) findViewById(R.id.tv_gender);
        genderLayout = (RelativeLayout) findViewById(R.id.rela_gender);
        telText = (TextView) findViewById(R.id.tv_tel);
        telLayout = (RelativeLayout) findViewById(R.id.rela_tel);
        emailLayout = (RelativeLayout) findViewById(R.id.rela_email);

        titleText.setText("个人资料设置");

        backText.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar uses the small URL variant from ImageUrls, with display options built from 6
        // dp converted to pixels. Gender 0 shows 男 and any other value shows 女.
        UserManager uManager = UserManager.getInstance();
        //头像加载
        ImageUtil.showImage(
                new ImageUrls(uManager.getAvatar()).avatarImages().smallUrl(),
                avatarImage,ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(this, 6)));

        //NickText
        nickText.setText(uManager.getNick());

        //genderText
        genderText.setText(uManager.getGender()== 0 ? "男" : "女");
    }

    @Override
    public void onClick(View v) {
        // Both bind cases create a fresh bundle whose only extra is bindType, and
        // BindAccountActivity reads that value to pick phone or email.
        Bundle bundle ;
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.rela_avatar:
                showAvatarChoiceDialog();
                break;
            case R.id.rela_nick:
                gotoActivity(UpdateNickActivity.class);
                break;
            case R.id.rela_gender:
                gotoActivity(UpdateGenderActivity.class);
                break;
            case R.id.rela_tel:
                bundle = new Bundle();
                bundle.putInt("bindType", BindAccountActivity.BIND_TYPE_PHONE);
                gotoActivity(BindAccountActivity.class,false,bundle);
                break;
            case R.id.rela_email:
                bundle = new Bundle();
                bundle.putInt("bindType", BindAccountActivity.BIND_TYPE_EMAIL);
                gotoActivity(BindAccountActivity.class,false,bundle);
                break;
            default:
                break;
        }

    }

    private void showAvatarChoiceDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传头像");
        // Item 0 is the album and item 1 is the camera; UpdateAvatarDialogListener receives the
        // tapped index.
        builder.setItems(new String[]{"相册","拍照"}, new UpdateAvatarDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, uploads nothing.
        if(requestCode == captureImageRequest){
            if(resultCode == RESULT_OK){
                // The camera image is read from cameraFile, which oncreate restores if the
                // activity was recreated while the camera was open.
                uploadAvatar(cameraFile.getAbsolutePath());
            }
        }else if (requestCode == pickImageRequest){
            if(resultCode == RESULT_OK){
                // The gallery returns a content Uri in data, and ImageUtil turns it into a file
                // path.
                uploadAvatar(ImageUtil.uriToFilePath(this, data.getData()));
            }
        }
    }

    private void uploadAvatar(String localAvatarPath){
        LoadingDialog.show(this);
        // A copy scaled by ImageUtil.getScaledImageFile with 300, 300 and 80 is uploaded, while
        // the callback receives the original local path.
        UserManager.getInstance().uploadAvatar(
                ImageUtil.getScaledImageFile(localAvatarPath, 300, 300, 80),
                new UploadAvatarCallback(this,localAvatarPath));
    }


}
