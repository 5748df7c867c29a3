/*
 * Binds a list of chat Msg objects to ListView rows, inflating one of two layouts chosen by each
 * message's direction ("custormer" or "own") and filling it according to its type. On construction
 * it lists the face asset folder into a set of names. getView and handleMsg use that set either to
 * show a whole-message face image or to overlay face names inside text with inline image spans,
 * both decoded through decodeAsset. Messages arrive only through addMessages, which appends them
 * and refreshes the list. Own rows show a send-status icon whose touch handler reports retries
 * through the OnCallback given to setOnCallback.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.Msg;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ImageUtils;
import com.mivaro.smarthome.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and list assets for the adapter's whole lifetime.
     */
    private Context context;
    /**
     * Null until the first non-null addMessages call; getCount treats null as an empty list.
     */
    private List<Msg> messages;
    /**
     * Face names with ".png" removed, stored as both key and value so the map works as a name set;
     * filled once by initFace and read by getView and handleMsg.
     */
    private Map<String, String> faces = new HashMap<String, String>();
    /**
     * Cached from the context so decodeAsset can open face images without looking the manager up
     * on every row.
     */
    private AssetManager assetManager;
    /**
     * Indeterminate drawable for an own message whose status is "0".
     */
    private Drawable progressDrawable;
    /**
     * Shown in the status icon's place when status is "-1", marking a message that can be tapped
     * to resend.
     */
    private Drawable retryDrawable;
    
    public MessageAdapter(Context context) {
        super();
        this.context = context;
        this.assetManager = context.getAssets();
        // Loaded once here; every own row's status icon gets its own copy of these two drawables.
        progressDrawable = this.context.getResources().getDrawable(R.drawable.icon_message_progress);
        retryDrawable = this.context.getResources().getDrawable(R.drawable.icon_message_retry);
        // Runs last in the constructor so the face set is complete before any row is bound.
        initFace();
    }

    /**
     * Lists the files in the face asset folder and records each name without ".png"; for example a
     * file a.png becomes the key a. If listing throws, the empty list stays, no faces are known
     * and every customer text message is shown as plain text.
     */
    private void initFace() {
        List<String> fileNames = new ArrayList<String>();
        try {
            fileNames = Arrays.asList(context.getAssets().list("face"));
        } catch (IOException e) {
        }
        for(String s : fileNames) {
            String fileName = s.replace(".png", "");
            faces.put(fileName, fileName);
        }
    }
    
    /**
     * Appends the given messages after any already held and redraws the list. A null argument is
     * ignored and changes nothing, while an empty list still triggers a refresh; the backing list
     * is created on first use.
     */
    public void addMessages(List<Msg> message) {
        if(message!=null) {
            if(messages==null) {
                messages = new ArrayList<Msg>();
            }
            messages.addAll(message);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 until addMessages has supplied a list, so the ListView requests no rows before
        // then.
        return messages!=null ? messages.size() : 0;
    }

    @Override
    public Msg getItem(int arg0) {
        // The ListView asks only for positions below getCount, which keeps this from reading the
        // list while it is still null.
        return messages.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position; since addMessages only appends, a message keeps the same id
        // across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Msg message = getItem(position);
        ViewHolder viewHolder = null;
        
        final String direction = message.direction;
        // direction is compared literally as spelled here.
        if("custormer".equals(direction)) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_custormer, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
            viewHolder.faceImageRootView = (RelativeLayout) convertView.findViewById(R.id.face_image_root);
            viewHolder.faceImageView = (ImageView) convertView.findViewById(R.id.face_image);
            viewHolder.messageImageRootView = (RelativeLayout) convertView.findViewById(R.id.message_image_root);
            viewHolder.messageImageView = (ImageView) convertView.findViewById(R.id.message_image);
            viewHolder.messageImageFrameView = (ImageView) convertView.findViewById(R.id.message_image_frame);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);

            ViewUtils.setViewSize(80, 80, viewHolder.iconView);
            ViewUtils.setViewMargin(20, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.iconView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageView);
            // Customer rows pass 15 then 115 where own rows pass 115 then 15, so the two layouts
            // get mirrored spacing.
            ViewUtils.setViewMargin(15, 115, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageView);
            int messageViewPaddingLeft = ViewUtils.getWidthSize(25);//左右padding
            int messageViewPaddingTop = ViewUtils.getHightSize(20);//上padding
            int messageViewPaddingBottom = ViewUtils.getHightSize(15);//下padding
            viewHolder.messageView.setPadding(messageViewPaddingLeft, messageViewPaddingTop, messageViewPaddingLeft, messageViewPaddingBottom);
            int messageViewLineSpacing = ViewUtils.getHightSize(12);//行间距
            viewHolder.messageView.setLineSpacing(messageViewLineSpacing, 1.0f);
            ViewUtils.setFontSize(28.0f, viewHolder.messageView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.faceImageRootView);
            ViewUtils.setViewMargin(15, 115, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.faceImageRootView);
            
            // The face image gets the square size 48, the same size handleMsg uses for inline face
            // spans.
            ViewUtils.setViewSizeWidthEqual(48, viewHolder.faceImageView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.faceImageView);

            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageRootView);
            ViewUtils.setViewMargin(15, 115, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageRootView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageFrameView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageFrameView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.timeView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.timeView);
            ViewUtils.setFontSize(20.0f, viewHolder.timeView);
            
            String time = message.time;
            // TextUtils.isEmpty treats null and empty alike, so a missing time hides the time line
            // instead of formatting nothing.
            if(!TextUtils.isEmpty(time)) {
                ViewUtils.setVisibility(viewHolder.timeView, View.VISIBLE);
                // CommonUtils.formatDate reduces the raw time to the HH:mm pattern, so only hours
                // and minutes appear.
                String timeS = CommonUtils.formatDate(time, "HH:mm");
                viewHolder.timeView.setText(timeS);
            } else {
                ViewUtils.setVisibility(viewHolder.timeView, View.GONE);
            }
            
            
            String type = message.type; // 消息类型
            if("message".equals(type)) {
                String msg = message.msg;
                // A message whose entire text equals a face name is drawn as a single face image;
                // text that only contains face names goes to handleMsg. With a face named a, the
                // text "a" shows the image, while "hi a" shows text with an inline image.
                if(faces.containsKey(msg)) {
                    // Rebuilds the asset path from the bare name, matching the face/<name>.png
                    // files listed by initFace.
                    msg = "face/"+msg+".png";
                    ViewUtils.setVisibility(viewHolder.messageView, View.GONE);
                    ViewUtils.setVisibility(viewHolder.messageImageRootView, View.GONE);
                    ViewUtils.setVisibility(viewHolder.faceImageRootView, View.VISIBLE);
                    Bitmap bitmap = null;
                    // An IOException leaves bitmap null, and the face view keeps the image its
                    // layout set.
                    try {
                        bitmap = decodeAsset(msg);
                    } catch (IOException e) {
                    }
                    if(bitmap!=null)
                        viewHolder.faceImageView.setImageBitmap(bitmap);
                    
                    RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
                    // Aligning both edges to the face container gives the time view the same
                    // horizontal span as the visible content.
                    timeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.faceImageRootView.getId());
                    timeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewHolder.faceImageRootView.getId());
                } else {
                    ViewUtils.setVisibility(viewHolder.faceImageRootView, View.GONE);
                    ViewUtils.setVisibility(viewHolder.messageImageRootView, View.GONE);
                    ViewUtils.setVisibility(viewHolder.messageView, View.VISIBLE);
                    
                    // handleMsg returns a spannable copy, so face names inside the text render as
                    // images while the characters stay in place.
                    viewHolder.messageView.setText(handleMsg(msg));
                    
                    RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
                    timeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.messageView.getId());
                    timeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewHolder.messageView.getId());
                }
            } else if("end".equals(type)||"close".equals(type)) {
                
            } else if("screenshot".equals(type)) {
                // Screenshot rows hand the message text to ImageUtils.loadImageCallback, which
                // fills messageImageView; the frame view is left as laid out.
                String msg = message.msg;
                ViewUtils.setVisibility(viewHolder.faceImageRootView, View.GONE);
                ViewUtils.setVisibility(viewHolder.messageView, View.GONE);
                ViewUtils.setVisibility(viewHolder.messageImageRootView, View.VISIBLE);
                ImageUtils.loadImageCallback(viewHolder.messageImageView, msg);
                RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.messageImageRootView.getId());
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewHolder.messageImageRootView.getId());
                
            } else if("file".equals(type)) {
                
            } else if("opinion".equals(type)) {
                
            }  else if("transchat".equals(type)) {
                
            }
            
        } else if("own".equals(direction)) {
            // Own rows also look up a progress view and store the holder as the view's tag.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_own, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
            viewHolder.faceImageRootView = (RelativeLayout) convertView.findViewById(R.id.face_image_root);
            viewHolder.faceImageView = (ImageView) convertView.findViewById(R.id.face_image);
            viewHolder.messageImageRootView = (RelativeLayout) convertView.findViewById(R.id.message_image_root);
            viewHolder.messageImageView = (ImageView) convertView.findViewById(R.id.message_image);
            viewHolder.messageImageFrameView = (ImageView) convertView.findViewById(R.id.message_image_frame);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.progressView = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(viewHolder);

            ViewUtils.setViewSize(80, 80, viewHolder.iconView);
            // The margin arguments are swapped relative to customer rows, so the 20 goes into the
            // second slot instead of the first.
            ViewUtils.setViewMargin(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.iconView);
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageView);
            ViewUtils.setViewMargin(115, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageView);
            int messageViewPaddingLeft = ViewUtils.getWidthSize(25);//左右padding
            int messageViewPaddingTop = ViewUtils.getHightSize(20);//上padding
            int messageViewPaddingBottom = ViewUtils.getHightSize(15);//下padding
            viewHolder.messageView.setPadding(messageViewPaddingLeft, messageViewPaddingTop, messageViewPaddingLeft, messageViewPaddingBottom);
            int messageViewLineSpacing = ViewUtils.getHightSize(12);//行间距
            viewHolder.messageView.setLineSpacing(messageViewLineSpacing, 1.0f);
            ViewUtils.setFontSize(28.0f, viewHolder.messageView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.faceImageRootView);
            ViewUtils.setViewMargin(115, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.faceImageRootView);
            
            ViewUtils.setViewSizeWidthEqual(48, viewHolder.faceImageView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.faceImageView);

            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageRootView);
            ViewUtils.setViewMargin(115, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageRootView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageFrameView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.messageImageFrameView);
            
            ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.timeView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.timeView);
            ViewUtils.setFontSize(20.0f, viewHolder.timeView);
            
            // The status icon gets the square size 34.
            ViewUtils.setViewSizeWidthEqual(34, viewHolder.progressView);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewHolder.progressView);
            
            String time = message.time;
            if(!TextUtils.isEmpty(time)) {
                ViewUtils.setVisibility(viewHolder.timeView, View.VISIBLE);
                String timeS = CommonUtils.formatDate(time, "HH:mm");
                viewHolder.timeView.setText(timeS);
            } else {
                ViewUtils.setVisibility(viewHolder.timeView, View.GONE);
            }
            
            String type = message.type; // 消息类型
            // Own text messages are shown exactly as given, with no face-name substitution, unlike
            // customer text.
            if("message".equals(type)) {
                String msg = message.msg;
                ViewUtils.setVisibility(viewHolder.faceImageRootView, View.GONE);
                ViewUtils.setVisibility(viewHolder.messageImageRootView, View.GONE);
                ViewUtils.setVisibility(viewHolder.messageView, View.VISIBLE);
                viewHolder.messageView.setText(msg);
                RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.messageView.getId());
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewHolder.messageView.getId());
                
                // The status icon sits to the left of whichever content view is visible, here the
                // text bubble.
                RelativeLayout.LayoutParams progressViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.progressView.getLayoutParams();
                progressViewLayoutParams.addRule(RelativeLayout.LEFT_OF, viewHolder.messageView.getId());// 文字默认都挨着messageview
            } else if("own_image".equals(type)) {
                String msg = message.msg;
                ViewUtils.setVisibility(viewHolder.messageView, View.GONE);
                ViewUtils.setVisibility(viewHolder.faceImageRootView, View.GONE);
                ViewUtils.setVisibility(viewHolder.messageImageRootView, View.VISIBLE);
                // The message text is passed to ImageUtils.resizeImage with a target width scaled
                // from 410 by ViewUtils.getWidthSize, and the returned bitmap is set directly.
                Bitmap bitmap = ImageUtils.resizeImage(msg, ViewUtils.getWidthSize(410));
                viewHolder.messageImageView.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.messageImageRootView.getId());
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewHolder.messageImageRootView.getId());

                RelativeLayout.LayoutParams progressViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.progressView.getLayoutParams();
                progressViewLayoutParams.addRule(RelativeLayout.LEFT_OF, viewHolder.messageImageRootView.getId());
            } else if("own_face".equals(type)) {
                // The asset path is built without checking the face set, so a name without a
                // matching asset makes decodeAsset throw and the face view keeps its layout image.
                String msg = "face/"+message.msg+".png";
                ViewUtils.setVisibility(viewHolder.messageView, View.GONE);
                ViewUtils.setVisibility(viewHolder.messageImageRootView, View.GONE);
                ViewUtils.setVisibility(viewHolder.faceImageRootView, View.VISIBLE);
                Bitmap bitmap = null;
                try {
                    bitmap = decodeAsset(msg);
                } catch (IOException e) {
                }
                if(bitmap!=null)
                    viewHolder.faceImageView.setImageBitmap(bitmap);
                
                RelativeLayout.LayoutParams timeViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.faceImageRootView.getId());
                timeViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewHolder.faceImageRootView.getId());
                
                RelativeLayout.LayoutParams progressViewLayoutParams = (RelativeLayout.LayoutParams) viewHolder.progressView.getLayoutParams();
                progressViewLayoutParams.addRule(RelativeLayout.LEFT_OF, viewHolder.faceImageRootView.getId());
            }
            
            final String status = message.status;// 0发送中(转风火轮),1发送成功,-1失败(点击重发)
            if("0".equals(status)) {
                ViewUtils.setVisibility(viewHolder.progressView, View.VISIBLE);
                viewHolder.progressView.setIndeterminateDrawable(progressDrawable.getConstantState().newDrawable());
            } else if("-1".equals(status)) {
                ViewUtils.setVisibility(viewHolder.progressView, View.VISIBLE);
                viewHolder.progressView.setIndeterminateDrawable(retryDrawable.getConstantState().newDrawable());
            } else if("1".equals(status)) {
                ViewUtils.setVisibility(viewHolder.progressView, View.GONE);
            } else {
                // Any status other than "0", "-1" or "1", including null, hides the icon as a
                // successful send does.
                ViewUtils.setVisibility(viewHolder.progressView, View.GONE);
            }
            // The icon is clickable for every status, though only a "-1" status leads to a retry.
            ViewUtils.setClickable(viewHolder.progressView, true);
            // status and position are captured when the row is bound, so a later status change
            // takes effect only once getView rebuilds the row.
            viewHolder.progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Dims the icon to half opacity while it is pressed and restores it on
                        // release as touch feedback.
                        ViewUtils.setAlpha(v, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewUtils.setAlpha(v, 1.0f);
                        // performClick runs any click listener on the icon before the retry check.
                        v.performClick();
                        if("-1".equals(status)) {
                            // The callback is read at touch time, so setOnCallback may be called
                            // after rows are bound; with none set the tap does nothing further.
                            if(onCallback!=null)
                                onCallback.onRetry(position, message);
                        }
                        break;

                    default:
                        break;
                    }
                    // Returning false leaves the event unconsumed, so the ProgressBar's own touch
                    // handling still receives it.
                    return false;
                }
            });
        }
        return convertView;
    }
    
    /*
     * 将文本中出现的表情名替换为对应的表情图片
     * */  
    private SpannableStringBuilder handleMsg(String msg) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        // Empty text skips both passes and comes back without spans.
        if(!TextUtils.isEmpty(msg)) {
            // Both sparse arrays are keyed by start index: indexs holds the match length and
            // values the face name. If two face names start at the same index, the one visited
            // later in the HashMap iteration replaces the earlier.
            SparseIntArray indexs = new SparseIntArray(1);
            SparseArray<String> values = new SparseArray<String>(1);
            Set<String> set = faces.keySet();
            Iterator<String> iterator = set.iterator();
            while(iterator.hasNext()) {
                String next = iterator.next();
                int index = msg.indexOf(next);
                if(index>=0) {
                    indexs.put(index, next.length());
                    values.put(index, next);
                    while(true) {
                        // Searching resumes after the end of the previous match, so matches of one
                        // name never overlap. For example, a name of length 5 found at 3 resumes
                        // at 8; finding it 1 character into the remaining substring gives 1 + 8 =
                        // 9.
                        int startIndex = index+next.length();
                        index = msg.substring(startIndex).indexOf(next);
                        if(index>=0) {
                            // indexOf on the substring returns a relative position, so startIndex
                            // is added back to get the position in msg.
                            index = index + startIndex;
                            indexs.put(index, next.length());
                            values.put(index, next);
                        } else {
                            break;
                        }
                    }
                }
            }
            
            // SparseIntArray keeps its keys sorted, so the spans are applied in text order, each
            // covering key to key+length.
            for(int i=0; i<indexs.size(); i++) {
                int key = indexs.keyAt(i);
                int length = indexs.get(key);
                String value = values.get(key);
                Bitmap bitmap = null;
                try {
                    bitmap = decodeAsset("face/"+value+".png");
                    BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
                    // A drawable's bounds start empty, so they must be set for ImageSpan to draw
                    // anything; both sides use the width scale, which keeps the face square.
                    d.setBounds(0, 0, ViewUtils.getWidthSize(48), ViewUtils.getWidthSize(48));
                    // ALIGN_BASELINE places the image on the text baseline rather than at the
                    // bottom of the line.
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                    // span.
                    ssb.setSpan(span, key, key+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                }
            }
        }
        return ssb;
    }

    /**
     * Opens an asset by its path inside the assets folder and decodes it, closing the stream
     * through try-with-resources on return or exception. A missing file surfaces as IOException to
     * the caller, while data BitmapFactory cannot decode yields null.
     */
    private Bitmap decodeAsset(String path) throws IOException {
        try (InputStream in = assetManager.open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }
    
    /**
     * Holds the child views of one row so getView fills them after a single round of findViewById
     * calls; progressView is looked up only for own rows and stays null in customer holders.
     */
    static class ViewHolder {
        public ImageView iconView;
        public TextView messageView;
        public RelativeLayout faceImageRootView;
        public ImageView faceImageView;
        public RelativeLayout messageImageRootView;
        public ImageView messageImageView;
        public ImageView messageImageFrameView;
        public TextView timeView;
        public ProgressBar progressView;
    }

    /**
     * Notified when a touch is released on the status icon of an own message whose status was "-1"
     * when its row was bound; position is the adapter position from that binding.
     */
    public interface OnCallback {
        void onRetry(int position, Msg message);
    }
    
    /**
     * Null until setOnCallback is called; onTouch checks it before each use.
     */
    private OnCallback onCallback;
    
    /**
     * Replaces any earlier callback; passing null turns retry notification off.
     */
    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }
    
}
