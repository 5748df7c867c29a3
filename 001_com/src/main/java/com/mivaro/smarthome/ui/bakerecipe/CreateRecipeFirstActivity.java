/*
 * Lets the user enter a recipe's name, ingredients, description and photo, either creating a new
 * recipe or editing one passed in through the "recipeBean" intent extra. A photo comes from the
 * camera or the gallery through a popup. onActivityResult passes that file and a derived "_1" path
 * to BitmapUtil and uploads the result through Recipe, which reports back to mHandler. mHandler
 * stores the returned photo id in mRecipeBean and shows the image at the derived path. In create
 * mode the continue button sends an AddRecipeRequest and, when the response's "ret" is "0", opens
 * EditRecipeActivity; in edit mode it returns the bean as the activity result instead. The back
 * button and the back key run the same change check before offering a discard dialog.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.recipe.AddRecipeRequest;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

@SuppressLint("NewApi")
public class CreateRecipeFirstActivity extends SmartHomeBaseActivity implements OnClickListener{
    /**
     * Folder under external storage where camera captures are written; onClick creates it with
     * mkdirs before each capture.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private ImageButton backButton;
    private Button okButton;
    private ImageView mRecipeIconImageView;
    private EditText mRecipeNameEditText;
    private EditText mRecipeMaterialEditText;
    private EditText mRecipeAboutEditText;
    private PopupWindow mPopView;
    private View mPopSysPhotoLayout;
    private View mPopBottomLayout;
    private LinearLayout mEditRecipeInfoLayout;
    /**
     * Working bean: onCreate replaces it with the bean from the intent in edit mode, mHandler sets
     * its photo id, and the continue button copies the three text fields into it.
     */
    private RecipeBean mRecipeBean = new RecipeBean();
    /**
     * Baseline for change detection. It is null in create mode, which is how both back handlers
     * tell the two modes apart.
     */
    private RecipeBean mRecipeBeanTemp;
    private static final String LOG_TAG = CreateRecipeFirstActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int PHOTO_WITH_CAMERA = 1010;
    private static final int PHOTO_WITH_DATA = 1020;
    private Uri photoUri;
    private String picPath;
    /**
     * File handed to the camera as EXTRA_OUTPUT; its path is used when the camera result carries
     * no data URI.
     */
    private File capturefile;
    /**
     * Path derived by thumbPicPath; mHandler displays it and the create flow passes it on to
     * EditRecipeActivity.
     */
    private String mThumbPicPath;
    /**
     * True only when a bean arrived through the intent; it decides whether continue returns a
     * result or sends AddRecipeRequest.
     */
    private boolean mUpdateFlag = false;
    
    /**
     * Created without a Looper, so it binds to the thread constructing the activity. The upload
     * reports with what 2053 and the photo id String as obj.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 2053:
                if(msg.obj != null){
                    mRecipeBean.setRecipePhotoId((String)msg.obj);
                    // Resets the view to the placeholder first so that the previous picture is not
                    // shown while ImageLoader loads the new file asynchronously.
                    mRecipeIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.recipe_operation_icon));
                    ImageLoader.getInstance().displayImage("file://"
                            + mThumbPicPath, mRecipeIconImageView, ApplicationUtils.getInstance().imageOptions);
                }
                break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_recipe);
        setSubPageTitle("\u98df\u8c31\u4ecb\u7ecd");
        setTitleBg(R.drawable.bake_title_bg);
        backButton = (ImageButton)findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                // Create mode closes at once only when all three fields and the photo id are
                // empty. Any entered text or uploaded photo brings up the discard dialog.
                if(mRecipeBeanTemp == null){
                    if(TextUtils.isEmpty(mRecipeNameEditText.getText())
                            && TextUtils.isEmpty(mRecipeMaterialEditText.getText())
                            && TextUtils.isEmpty(mRecipeAboutEditText.getText())
                            && TextUtils.isEmpty(mRecipeBean.getRecipePhotoId())){
                        finish();
                    }else{
                        // Confirming finishes the activity; the other listener has an empty body,
                        // so choosing it keeps the user on the form with edits intact.
                        View.OnClickListener posListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                            }
                        };
                        View.OnClickListener negListener = new View.OnClickListener() {
                            public void onClick(View v){
                                
                            }
                        };
                        displayAlertDialog("\u662f\u5426\u653e\u5f03\u5df2\u7f16\u8f91\u5185\u5bb9", "\u653e\u5f03", "\u7ee7\u7eed", posListener, negListener);
                    }
                }else{
                    // Edit mode compares the baseline with the current photo id and field texts.
                    // For example, changing only the description from "a" to "ab" fails the last
                    // equals and shows the dialog.
                    if(mRecipeBeanTemp.getRecipePhotoId().equals(mRecipeBean.getRecipePhotoId())
                            && mRecipeBeanTemp.getRecipeName().equals(mRecipeNameEditText.getText().toString())
                            && mRecipeBeanTemp.getRecipeMaterial().equals(mRecipeMaterialEditText.getText().toString())
                            && mRecipeBeanTemp.getRecipeDescription().equals(mRecipeAboutEditText.getText().toString())) {
                        finish();
                    } else {
                        View.OnClickListener posListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                            }
                        };
                        View.OnClickListener negListener = new View.OnClickListener() {
                            public void onClick(View v){
                                
                            }
                        };
                        displayAlertDialog("\u662f\u5426\u653e\u5f03\u5df2\u7f16\u8f91\u5185\u5bb9", "\u653e\u5f03", "\u7ee7\u7eed", posListener, negListener);
                    }
                    
                }
            }});
        okButton = (Button)findViewById(R.id.btn_filter);
        okButton.setText("\u7ee7\u7eed");
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                // All three fields are read before branching, because both modes write them into
                // the bean.
                String name = mRecipeNameEditText.getText().toString();
                String material = mRecipeMaterialEditText.getText().toString();
                String desc = mRecipeAboutEditText.getText().toString();
                // Edit mode does no validation and no network call; the caller receives the
                // updated bean under "recipeBean" via setResult.
                if(mUpdateFlag){
                    Intent intent = new Intent();
                    mRecipeBean.setRecipeName(name);
                    mRecipeBean.setRecipeDescription(desc);
                    mRecipeBean.setRecipeMaterial(material);
                    intent.putExtra("recipeBean", mRecipeBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    // Name is checked before ingredients, so only the first missing one is
                    // reported; the description may stay empty.
                    if(TextUtils.isEmpty(name)){
                        Toast.makeText(CreateRecipeFirstActivity.this, "\u98df\u8c31\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    } else if(TextUtils.isEmpty(material)){
                        Toast.makeText(CreateRecipeFirstActivity.this, "\u98df\u6750\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    } else {
                        mRecipeBean.setRecipeName(name);
                        mRecipeBean.setRecipeMaterial(material);
                        mRecipeBean.setRecipeDescription(desc);
                        // Without an uploaded photo the id becomes the fixed "{}1" value, so the
                        // request always carries one; onCreate treats a photo value starting with
                        // "{}" as having no picture.
                        if(TextUtils.isEmpty(mRecipeBean.getRecipePhotoId())){
                            mRecipeBean.setRecipePhotoId("{}1");
                        }
                        // The progress dialog is hidden in the failure callback and in the
                        // non-zero "ret" branch.
                        displayProgressDialog("\u4fdd\u5b58\u4e2d...");
                        AddRecipeRequest addRecipeRequest = new AddRecipeRequest(CreateRecipeFirstActivity.this);
                        addRecipeRequest.setParams(mRecipeBean);
                        addRecipeRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {
                            
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, Object errorResponse) {
                            	LogX.i("onFailure", "exception==="+rawResponse);
                                hideProgressDialog();
                                Toast.makeText(CreateRecipeFirstActivity.this, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            }
                            
                            @Override
                            protected Object parseResponse(String response, boolean isFailure) throws Throwable {
                                return null;
                            }
                            
                            @Override
							public void onSuccess(int statusCode, Header[] headers, String rawResponse,
									Object parsedResponse) {
								LogX.i("AddRecipeRequest---onSuccess", rawResponse);
								Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
		                        // If parsing throws, the stack trace is printed and the empty map
		                        // created above is used for the lookups below.
		                        try {
		                            jsonParcelData = JsonUtil.buildJSONMap(rawResponse);
		                        } catch (JSONException e) {
		                            e.printStackTrace();
		                        }
		                        // A "ret" of "0" is the success case; the new recipe id is read
		                        // from "recipeId" inside the "data" object.
		                        if (JsonUtil.getJSONValue(jsonParcelData, "ret").equals("0")) {
		                            DefaultJSONParser.JSONDataHolder dataHolder = (DefaultJSONParser.JSONDataHolder) jsonParcelData.get("data").getJsonObjectMap().get("recipeId");
		                            mRecipeBean.setRecipeId(dataHolder.getString());
		                            Intent intent = new Intent(CreateRecipeFirstActivity.this, EditRecipeActivity.class);
		                            intent.putExtra("recipeBean", mRecipeBean);
		                            // The thumbnail path travels with the bean so the next screen
		                            // can show the same picture.
		                            intent.putExtra("recipePhotoPicPath", mThumbPicPath);
		                            startActivity(intent);
		                            finish();
		                        } else {
		                            hideProgressDialog();
		                            String retMsg = JsonUtil.getJSONValue(jsonParcelData, "msg");
		                            // The server's "msg" is shown when present; otherwise a fixed
		                            // failure toast is used.
		                            if (TextUtils.isEmpty(retMsg)) {
		                                Toast.makeText(CreateRecipeFirstActivity.this, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
		                            } else {
		                                Toast.makeText(CreateRecipeFirstActivity.this, JsonUtil.getJSONValue(jsonParcelData, "msg"), Toast.LENGTH_SHORT).show();
		                            }
		                        }
							}
                        });
                        // Sends asynchronously; the handler above runs when the response arrives.
                        addRecipeRequest.sendRequest();
                    }
                }
            }
        });
        // Views must be bound before the edit-mode block below calls setText and before the icon
        // gets its listener.
        initView();
        if(getIntent().getParcelableExtra("recipeBean") != null){
            mRecipeBean = getIntent().getParcelableExtra("recipeBean");
            // Built from the received bean and kept unchanged, so the back handlers can compare
            // edits against it.
            mRecipeBeanTemp = new RecipeBean(mRecipeBean);
            mUpdateFlag = true;
            mRecipeNameEditText.setText(mRecipeBean.getRecipeName());
            mRecipeMaterialEditText.setText(mRecipeBean.getRecipeMaterial());
            mRecipeAboutEditText.setText(mRecipeBean.getRecipeDescription());
            // A photo value starting with "{}" only gets the background resource; any other value
            // is loaded asynchronously over the background drawable.
            if(mRecipeBean.getRecipePhoto() != null && mRecipeBean.getRecipePhoto().startsWith("{}")){
                mRecipeIconImageView.setImageResource(R.drawable.recipe_operation_icon_bg);
            }else{
                mRecipeIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.recipe_operation_icon_bg));
                ImageLoader.getInstance().displayImage(mRecipeBean.getRecipePhoto(), mRecipeIconImageView, ApplicationUtils.getInstance().imageOptions);
            }
        }
        // Icon taps go to this activity's onClick, which opens the photo popup.
        mRecipeIconImageView.setOnClickListener(this);
    }
    
    /**
     * Binds the form views; onCreate must call it before any of these fields is used.
     */
    private void initView() {
        mEditRecipeInfoLayout = (LinearLayout) findViewById(R.id.recipe_edit_layout);
        mRecipeIconImageView = (ImageView) findViewById(R.id.recipe_icon_edit);
        mRecipeNameEditText = (EditText) findViewById(R.id.recipe_name_edit);
        mRecipeMaterialEditText = (EditText) findViewById(R.id.recipe_material_edit);
        mRecipeAboutEditText = (EditText) findViewById(R.id.recipe_about_edit);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case PHOTO_WITH_CAMERA:
                // capturefile is set only by the take-photo button. If the camera returns no data
                // URI, the image is the file given as EXTRA_OUTPUT; otherwise the path is read
                // from the "_data" column of the returned URI.
                if (capturefile != null) {
                    if (data == null || data.getData() == null) {
                        picPath = capturefile.getAbsolutePath();
                    } else {
                        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                        if (cursor.moveToFirst()) {
                            picPath = cursor.getString(cursor.getColumnIndex("_data"));
                        }
                        cursor.close();
                    }
                    // For a non-empty path the "_1" path is derived, and BitmapUtil receives the
                    // original path, 480, 800 and that derived path. Its result goes to the
                    // upload, which reports back to mHandler with what 2053.
                    if (!TextUtils.isEmpty(picPath)) {
                        mThumbPicPath = thumbPicPath(picPath);
                        try {
                            Recipe.getInstance().getUploadInfoAndUpload(BitmapUtil.getBitmapFromFile(picPath, 480, 800, mThumbPicPath), mHandler, 2053);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case PHOTO_WITH_DATA:
                // A gallery result with a "file" URI gives its path directly; a "content" URI is
                // resolved through the MediaStore DATA column.
                Uri uri = data.getData();
                String scheme = uri.getScheme();
                if (scheme.equalsIgnoreCase("file")) {
                    picPath = uri.getPath();
                } else if (scheme.equalsIgnoreCase("content")) {
                    Cursor cursor = this.getContentResolver().query(uri,null,null,null,null);
                    cursor.moveToFirst();
                    picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                }
                // Same upload sequence as the camera case, so both sources end in mHandler.
                if (!TextUtils.isEmpty(picPath)) {
                    mThumbPicPath = thumbPicPath(picPath);
                    try {
                        Recipe.getInstance().getUploadInfoAndUpload(BitmapUtil.getBitmapFromFile(picPath, 480, 800, mThumbPicPath), mHandler, 2053);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * One listener serves the recipe icon and the three popup buttons.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.recipe_icon_edit:
            // The soft keyboard is hidden before the popup opens.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRecipeIconImageView.getWindowToken(), 0);
            showSelectPhotoView();
            break;
        case R.id.take_photo_btn:
            // Capture runs only with external storage mounted. An empty file is created and its
            // file URI set as EXTRA_OUTPUT so the camera writes into it; if creation throws, the
            // intent is started without EXTRA_OUTPUT.
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capturefile = new File(PHOTO_DIR, FileHelper.getPhotoFileName());
                try {
                    PHOTO_DIR.mkdirs();
                    capturefile.createNewFile();
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));
                    
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivityForResult(i, PHOTO_WITH_CAMERA);
            } else {
                Toast.makeText(this, "\u6ca1\u6709sd\u5361", Toast.LENGTH_SHORT).show();
            }
            // The popup closes whether or not the camera was started.
            dismissPopup();
            break;
        case R.id.select_photo_btn:
            // Opens the gallery picker over external images; the result arrives as
            // PHOTO_WITH_DATA.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, PHOTO_WITH_DATA);
            dismissPopup();
            break;
        case R.id.cancle_photo_btn:
            dismissPopup();
            break;
        default:
            break;
        }
    }
    
    /**
     * Each call inflates a new full-screen PopupWindow and replaces mPopView, so dismissPopup
     * always acts on the latest popup.
     */
    protected void showSelectPhotoView() {
        View view = LayoutInflater.from(this).inflate(R.layout.select_recipe_photo_pop_layout, null);
        mPopView = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View layout = view.findViewById(R.id.pop_top_view);
        mPopSysPhotoLayout = view.findViewById(R.id.pop_system_photo_layout);
        TextView takePhoto = (TextView) view.findViewById(R.id.take_photo_btn);
        TextView selectPhoto = (TextView) view.findViewById(R.id.select_photo_btn);
        TextView canclePhoto = (TextView) view.findViewById(R.id.cancle_photo_btn);
        mPopBottomLayout = view.findViewById(R.id.pop_bottom_layout);
        
        takePhoto.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);
        canclePhoto.setOnClickListener(this);
        
        // ARGB colour with alpha 0x55 over black, a translucent dim behind the popup's buttons.
        ColorDrawable cd = new ColorDrawable(0x55000000);
        // View.setBackground exists from API 16, so older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            layout.setBackgroundDrawable(cd);
        } else {
            layout.setBackground(cd);
        }
        mPopView.setBackgroundDrawable(cd);
        
        // Tapping the dimmed top area closes the popup, like pressing cancel.
        layout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // Touchable, outside-touchable and focusable together let the popup take touches and key
        // events while shown.
        mPopView.setTouchable(true);
        mPopView.setOutsideTouchable(true);
        mPopView.setFocusable(true);
        // Shown at the bottom-left of the window that holds the icon, with zero offsets; the icon
        // only supplies the window token.
        mPopView.showAtLocation(mRecipeIconImageView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        
    }
    
    /**
     * Does nothing when no popup was created or it is already hidden, so every button can call it
     * unconditionally.
     */
    private void dismissPopup() {
        if (mPopView != null && mPopView.isShowing()) {
            mPopView.dismiss();
        }
    }
    
    // Inserts "_1" before the file extension
    private String thumbPicPath(String path){
        StringBuilder absolutePath = new StringBuilder(); 
        // Splits at the last dot, for example "/x/a.b.jpg" gives "/x/a.b_1.jpg".
        absolutePath.append(path.substring(0, path.lastIndexOf(".")) + "_1").append(path.substring(path.lastIndexOf("."), path.length()));
        return absolutePath.toString();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's check so both exits behave the same.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mRecipeBeanTemp == null){
                if(TextUtils.isEmpty(mRecipeNameEditText.getText())
                        && TextUtils.isEmpty(mRecipeMaterialEditText.getText())
                        && TextUtils.isEmpty(mRecipeAboutEditText.getText())
                        && TextUtils.isEmpty(mRecipeBean.getRecipePhotoId())){
                    finish();
                }else{
                    View.OnClickListener posListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            finish();
                        }
                    };
                    View.OnClickListener negListener = new View.OnClickListener() {
                        public void onClick(View v){
                            
                        }
                    };
                    displayAlertDialog("\u662f\u5426\u653e\u5f03\u5df2\u7f16\u8f91\u5185\u5bb9", "\u653e\u5f03", "\u7ee7\u7eed", posListener, negListener);
                }
            }else{
                if(mRecipeBeanTemp.getRecipePhotoId().equals(mRecipeBean.getRecipePhotoId())
                        && mRecipeBeanTemp.getRecipeName().equals(mRecipeNameEditText.getText().toString())
                        && mRecipeBeanTemp.getRecipeMaterial().equals(mRecipeMaterialEditText.getText().toString())
                        && mRecipeBeanTemp.getRecipeDescription().equals(mRecipeAboutEditText.getText().toString())) {
                    finish();
                } else {
                    View.OnClickListener posListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            finish();
                        }
                    };
                    View.OnClickListener negListener = new View.OnClickListener() {
                        public void onClick(View v){
                            
                        }
                    };
                    displayAlertDialog("\u662f\u5426\u653e\u5f03\u5df2\u7f16\u8f91\u5185\u5bb9", "\u653e\u5f03", "\u7ee7\u7eed", posListener, negListener);
                }
                
            }
            // The event is consumed in every branch, so the activity closes only through the
            // finish calls above.
            return true;
        }
        // Every other key is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
