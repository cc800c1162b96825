/*
 * Shows and edits the user's profile. onCreate binds the views, asks the server for the profile
 * through Volley, and fills the text fields and head image from the parsed bean. After an edit
 * screen closes, onResume overwrites the address, nickname or signature from SharedPreferences,
 * choosing which by Myapplication.type. The head image changes through a popup that starts the
 * camera or an image picker and then a crop intent; onActivityResult routes those results by
 * request code, and getImageToView shows the cropped bitmap and uploads it on a background thread,
 * with handler reporting the outcome on the main thread. Choosing a sex in a dialog writes the
 * label into tv_sex, which sexPamas reads back to build the modify request.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.HttpFileUpTool;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.PhotoTool;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ls.shangxuebao.volley.tool.BitmapCache;
import com.sl.shangxuebao.bean.PersonalInformationBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update.NickNameUpdate;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update.PersoanlUpdateSexAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update.PersonalAddressPre;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update.SignatureUpdate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 个人资料界面
 */
public class PersonalInformation extends BaseActivity implements View.OnClickListener {
    private ImageView iv_user_images;
    private ImageView iv_return;
    private TextView tv_address, tv_sex, tv_nick_name, tv_school, tv_grade, tv_class, tv_signature;
    private RelativeLayout rl_teacher, rl_personal_address, rl_sex;
    private LinearLayout rl_nick_name, rl_signature;   //昵称
    /**
     * What handler receives when the upload post returns without throwing; ERROR_LOAD (1) is sent
     * when it throws, so the two values must stay different.
     */
    public static final int LOD_SOOR = 0;
    private CustomProgressDialog dialog;


    /**
     * Request codes 4 (camera), 5 (picker) and 6 (crop, below) are matched in onActivityResult, so
     * each must stay unique.
     */
    protected static final int TAKT_PHOTO = 4;
    protected static final int GALLERY_PHOTO = 5;
    /**
     * Built on the first tap of the head image and reused on every later tap.
     */
    private PopupWindow popupWindow;
    private static final int CUT_PHOTO = 6;
    private ImageLoader.ImageListener listener;
    private RequestQueue mQueue;
    private ImageLoader mImageLoader;
    private Button bt_teacher_gallery, bt_taecher_takephoto, bt_teacher_rest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_information);
        // Must exist before any crop result arrives, because getImageToView and handler both read
        // it.
        uploadTool = new HttpFileUpTool();
        initView();
        // The nickname row is hidden here, so its click case in onClick has effect only if the row
        // is made visible again.
        this.rl_nick_name.setVisibility(View.GONE);
        loadPersonalInfor();
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnclickListener();

    }

    //初始化控件
    private void initView() {
        this.rl_teacher = (RelativeLayout) findViewById(R.id.rl_teacher);
        this.rl_personal_address = (RelativeLayout) findViewById(R.id.rl_personal_address);
        this.tv_address = (TextView) findViewById(R.id.tv_address);
        this.rl_nick_name = (LinearLayout) findViewById(R.id.rl_nick_name);
        this.rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        this.tv_sex = (TextView) findViewById(R.id.tv_sex);
        this.tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        this.iv_user_images = (ImageView) findViewById(R.id.iv_user_images);
        this.tv_school = (TextView) findViewById(R.id.tv_school);
        this.tv_grade = (TextView) findViewById(R.id.tv_grade);
        this.tv_class = (TextView) findViewById(R.id.tv_class);
        this.tv_signature = (TextView) findViewById(R.id.tv_signature);
        this.rl_signature = (LinearLayout) findViewById(R.id.rl_signature);

    }

    private void setOnclickListener() {
        this.rl_personal_address.setOnClickListener(this);
        this.rl_nick_name.setOnClickListener(this);
        this.rl_sex.setOnClickListener(this);
        this.iv_user_images.setOnClickListener(this);
        this.rl_signature.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_address:
                startActivity(new Intent(this, PersonalAddressPre.class));
                break;
            case R.id.iv_user_images:
                showPopupWindow(iv_user_images);
                break;
            case R.id.rl_nick_name://用户名
                Intent intent_nick = new Intent(this, NickNameUpdate.class);
                startActivity(intent_nick);
                break;
            case R.id.rl_sex://性别
                // A new sex dialog and list are built on every tap, so no earlier selection
                // carries over.
                final Dialog d_sex = new Dialog(this, R.style.dialog);
                View v_sex = LayoutInflater.from(this).inflate(R.layout.personal_update_sex, null);
                ListView lv_input_sex = (ListView) v_sex.findViewById(R.id.lv_input_sex); //性别
                d_sex.setCanceledOnTouchOutside(true);
                d_sex.setContentView(v_sex);
                d_sex.show();
                final List<String> list_sex = new ArrayList<String>();
                list_sex.add("男");
                list_sex.add("女");

                lv_input_sex.setItemsCanFocus(false);
                // Multiple-choice mode has no lasting effect here, since the first item click
                // applies the choice and closes the dialog.
                lv_input_sex.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                PersoanlUpdateSexAdapter persoanlUpdateSexAdapter = new PersoanlUpdateSexAdapter(this, list_sex);
                lv_input_sex.setAdapter(persoanlUpdateSexAdapter);
                lv_input_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The order matters: updateSexLoad reads tv_sex through sexPamas, so the
                        // label has to be set before that call.
                        tv_sex.setText(list_sex.get(position));
                        d_sex.dismiss();
                        updateSexLoad();
                    }
                });
                break;
            case R.id.rl_signature://个性签名
                Intent intents = new Intent(this, SignatureUpdate.class);
                // Passes the signature currently shown, trimmed, so the edit screen can start from
                // it.
                intents.putExtra("signature", tv_signature.getText().toString().trim());
                startActivity(intents);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Myapplication.type says which edit screen last saved: "1" address, "2" nickname, "3"
        // signature; any other value leaves the fields as the server load set them.
        if ("1".equals(Myapplication.type)) {
            SharedPreferences sp = getSharedPreferences("address", Context.MODE_APPEND);
            String pre = sp.getString("pre", "");
            String sity = sp.getString("city", "");
            sp.getString("pre_id", "");
            sp.getString("city_id", "");

            // Province and city are joined with no separator, e.g. pre "A" and city "B" show as
            // "AB"; both default to empty when missing.
            this.tv_address.setText(pre + sity);
        } else if ("2".equals(Myapplication.type)) {
            SharedPreferences sp = getSharedPreferences("nickname", Context.MODE_PRIVATE);
            String nick_name = sp.getString("nick_name", "");
            this.tv_nick_name.setText(nick_name);
        } else if ("3".equals(Myapplication.type)) {
            SharedPreferences sp = getSharedPreferences("signature", Context.MODE_PRIVATE);
            String signature = sp.getString("signature", "");
            this.tv_signature.setText(signature);
        }
    }

    /**
     * Posts action searchPersonalInfo with the common parameters; the progress dialog is dismissed
     * on both the success and the error path.
     */
    private void loadPersonalInfor() {
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "searchPersonalInfo");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, params, new VolleyInterface(this,
                VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到个人资料信息" + result);
                dialog.dismiss();
                // When getResult yields null, no field is touched and the layout's defaults stay
                // on screen.
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, PersonalInformation.this);
                if (commonResultBean != null) {
                    // Image domain prefix; it is joined below with the bean's logo path by plain
                    // concatenation, adding no separator.
                    String head_image = commonResultBean.getHttpImgDomain();

                    PersonalInformationBean personalInformationBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(),
                            PersonalInformationBean.class);
                    // A profile that cannot be parsed leaves the screen as it is.
                    if (personalInformationBean == null) {
                        return;
                    }
                    String user_type = personalInformationBean.getUserType();
                    // userType "0" shows the rl_teacher row and fills the grade, "1" hides the
                    // row, and any other value leaves visibility as the layout set it.
                    if ("0".equals(user_type)) {
                        PersonalInformation.this.rl_teacher.setVisibility(View.VISIBLE);
                        PersonalInformation.this.tv_grade.setText(personalInformationBean.getGradeLabel());
                    } else if ("1".equals(user_type)) {
                        PersonalInformation.this.rl_teacher.setVisibility(View.GONE);
                    }
                    // Each load builds a new ImageLoader with a new BitmapCache; the listener
                    // shows houtai_head both while loading and when the request fails.
                    ImageLoader loader = new ImageLoader(Myapplication.getHttpQuesues(), new BitmapCache());
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_user_images,
                            R.mipmap.houtai_head, R.mipmap.houtai_head);
                    String images = head_image + personalInformationBean.getLogoImgUrl();
                    System.out.println("saaaaaaaaaa" + images);
                    loader.get(images, listener);
                    tv_nick_name.setText(personalInformationBean.getNickName());
                    tv_school.setText(personalInformationBean.getSchLabel());
                    tv_class.setText(personalInformationBean.getClassLabel());
                    // Gender "0" shows 女, "1" shows 男, anything else is blank; sexPamas maps this
                    // back with 男 giving "1" and every other label, blank included, giving "0".
                    if ("0".equals(personalInformationBean.getGender())) {
                        tv_sex.setText("女");
                    } else if ("1".equals(personalInformationBean.getGender())) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("");
                    }

                    tv_address.setText(personalInformationBean.getAreaLabel());
                    tv_signature.setText(personalInformationBean.getSignature());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                dialog.dismiss();
                System.out.println("ssssssssssssssss" + error.toString());
            }
        });
    }

    /**
     * The view, buttons and listeners are created once; the focus, background and size settings
     * below are reapplied on every call.
     */
    private void showPopupWindow(View iv_user_images) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popmenu, null);
            bt_teacher_gallery = (Button) view.findViewById(R.id.bt_teacher_gallery);
            bt_taecher_takephoto = (Button) view.findViewById(R.id.bt_taecher_takephoto);
            bt_teacher_rest = (Button) view.findViewById(R.id.bt_teacher_rest);
            bt_taecher_takephoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的储存路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head_image.jpg")));
                        startActivityForResult(intent, TAKT_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            bt_teacher_gallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PHOTO);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
            bt_teacher_rest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The third button only closes the popup.
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // Focusable and outside-touchable let a tap outside the popup, or Back, close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is constructed at full height but resized here to wrap its content, so
        // showAtLocation with Gravity.BOTTOM places it as a bottom sheet.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 将窗口显示在指定位置
        popupWindow.showAtLocation(iv_user_images, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * Set by the camera branch to the file the camera wrote, and that file is then handed to the
     * crop intent.
     */
    private File tempfile;

    //拍照、相册及裁剪的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Time-based suffix, e.g. 1234 ms gives "1234.jpg"; only the picker branch uses it.
        Long time = System.currentTimeMillis();
        String filepath = Long.toString(time) + ".jpg";
        // Only the camera branch checks resultCode; the others decide from requestCode and data.
        switch (requestCode) {
            case PersonalInformation.TAKT_PHOTO://默认相机处理方式
                tempfile = new File(Environment.getExternalStorageDirectory() + "/head_image.jpg");
                if (resultCode == RESULT_OK)
                    startPhotoZoom(Uri.fromFile(tempfile));
                break;
            case PersonalInformation.GALLERY_PHOTO:
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    // 图库应用可能不返回Uri，此时从extras中取图片
                    if (mImageCaptureUri != null) {
                        String imageUri = mImageCaptureUri.toString();
                        tempfile = new File(imageUri + filepath);
                        try {
                            // Decoding the bitmap checks that the Uri yields an image before
                            // cropping; any exception is printed and no crop starts.
                            Bitmap image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                            if (image != null)
                                startPhotoZoom(mImageCaptureUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no Uri, a bitmap under extras "data" goes straight to
                        // getImageToView and skips the crop step.
                        Bundle extras = data.getExtras();

                        if (extras != null) {

                            Bitmap image = extras.getParcelable("data");

                            if (image != null) {
                                getImageToView(data);
                            }
                        }
                    }
                }
                break;
            case CUT_PHOTO://修改头像
                // The crop result carries the bitmap in extras because startPhotoZoom asks for
                // return-data.
                if (data != null) {
                    this.dataIntent = data;
                    getImageToView(data);
                }
                break;
        }
    }

    //裁剪图片
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 150 by 150 pixels, returned inline through return-data so
        // getImageToView can read extras "data"; the result comes back as CUT_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例1:1
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 裁剪后输出图片的尺寸大小
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, CUT_PHOTO);
    }

    public HttpFileUpTool uploadTool = null;
    private Intent dataIntent = null;

    /**
     * extras "data" holds the bitmap returned by the crop intent, or by a gallery that gives no Uri.
     */
    private void getImageToView(Intent data) {

        Bundle extras = data.getExtras();
        // A crop app that returns no bitmap under "data" leaves the head image as it is.
        if (extras != null && extras.getParcelable("data") != null) {
            Bitmap photo = extras.getParcelable("data");
            System.out.println("sssssssssssssssss" + photo.toString());
            // The compressed bitmap is used both for the on-screen preview and for the upload
            // bytes, so both show the same image.
            Bitmap compressImage = PhotoTool.compressImage(photo, 10);


            Drawable drawable = new BitmapDrawable(compressImage);

            iv_user_images.setImageDrawable(drawable);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            compressImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            // The whole encoded image sits in memory and is wrapped as a stream, which is the form
            // uploadTool.post takes.
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(byteArray);
            final Map<String, InputStream> streamMap = new LinkedHashMap<String, InputStream>();
            streamMap.put("head_imagess.jpg", arrayInputStream);
            final Map<String, String> paramsMap = new HashMap<String, String>();
            // paramsMap and streamMap are final so the upload thread can capture them.
            paramsMap.put("action", "uploadPersonalHeadImage");
            paramsMap.put("commonParams", CommonRequestParams.getSuccessCommparams(PersonalInformation.this));

            try {
                // Network work cannot run on the main thread. The result goes back through
                // handler, which reads the response fields stored on uploadTool.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // post blocks until the server answers; the response code and body
                            // stay on uploadTool for handler to read.
                            uploadTool.post(Constant.Class_Url, paramsMap, streamMap);
                            handler.sendEmptyMessage(LOD_SOOR);
                            System.out.println("wwwwwwwwwwwwwwwwwwwwww" + uploadTool.getResCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                            //发送消息
                            handler.sendEmptyMessage(ERROR_LOAD);
                        }
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static final int ERROR_LOAD = 1;

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there, where toasts and view changes are allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOD_SOOR:
                    // Only an HTTP 200 body is parsed; a business code "0" shows the server
                    // message, broadcasts action "PER" and closes the popup, while any other code
                    // shows nothing.
                    if (uploadTool.getResCode() == 200) {
                        String massege = uploadTool.getMsg();
                        CommonResultBean commBean = CommonReqProcessor.getResult(massege, PersonalInformation.this);
                        if (commBean != null) {
                            String code = commBean.getCode();
                            if (code.equals("0")) {
                                Toast.makeText(PersonalInformation.this, commBean.getMsg(), Toast.LENGTH_SHORT).show();
                                Intent intents = new Intent();
                                intents.setAction("PER");
                                PersonalInformation.this.sendBroadcast(intents);
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }

                        }
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        Toast.makeText(PersonalInformation.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sent when post throws; closes the popup and shows a network error toast.
                case ERROR_LOAD:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Toast.makeText(PersonalInformation.this, "网络异常,请检查你的网络是否连接正常!", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * 修改性别
     */
    private void updateSexLoad() {
        // Posts action modifyPersonalInfo with the gender JSON from sexPamas; only business code
        // "0" shows the server message, and the dialog closes on every response and on error.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "modifyPersonalInfo");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        params.put("params",sexPamas());
        VolleyRequest.RequestPost(this,"abcs",Constant.Class_Url, params, new VolleyInterface (this, VolleyInterface.mListener, VolleyInterface
                .mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到修改性别信息" + result);
                dialog.dismiss();
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, PersonalInformation.this);
                if (commonResultBean != null) {
                    String code = commonResultBean.getCode();
                    if ("0".equals(code)) {
                        Toast.makeText(PersonalInformation.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }else{
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                dialog.dismiss();
                System.out.println("ssssssssssssssss" + error.toString());
            }
        });
    }

    /**
     * 修改性别的参数
     */
    private String sexPamas(){
        // Builds the params JSON from the label shown, e.g. "男" gives {"gender":"1"}, while "女" or
        // an empty label gives {"gender":"0"}.
        Map<String, String> map = new HashMap<String, String>();
        String sex = tv_sex.getText().toString().trim();
        String sex_number;
        if("男".equals(sex) ){
            sex_number = "1";
        }else{
            sex_number = "0";
        }
        map.put("gender",sex_number);
        return JSON.toJSONString(map);
    }
}
