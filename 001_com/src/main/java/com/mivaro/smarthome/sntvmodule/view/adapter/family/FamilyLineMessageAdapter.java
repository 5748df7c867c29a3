/*
 * A RecyclerView adapter that shows a list of message entities: the row at position 0 is a header,
 * and every later row is a voice or a text bubble, chosen by whether the entity has text. Binding
 * sets each row's fail icon, the shared avatar, a send time shown only at position 1, and a blank
 * spacer on the last row. Tapping a voice line plays its audio through AudioPlayManager, with
 * mCurPlayingAudio and mCurItemView tracking the one message playing at a time. Long presses and
 * fail-icon taps go to an optional VoiceMessageInterface listener. The addData, clearData and
 * deleteData methods change the list and then notify the RecyclerView.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.family;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.db.model.FamilyLineMessageEntity;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.AudioPlayManager;
import com.mivaro.smarthome.sntvmodule.util.CommonsUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyLineMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row; its entry at index 0 is bound as the header, whatever its
     * content.
     */
    private List<FamilyLineMessageEntity> list;
    /**
     * Each AnimationDrawable that resetAnim has seen, added once and never removed, so that
     * starting one animation can rewind and stop all the others.
     */
    private List<AnimationDrawable> animationDrawables;
    private Context                        context;
    /**
     * Entity whose audio was started last; together with its isPlaying flag it decides whether a
     * tap stops playback or switches to another message.
     */
    private FamilyLineMessageEntity        mCurPlayingAudio;
    /**
     * Sign view whose background animation belongs to mCurPlayingAudio, so it can be stopped when
     * another message starts.
     */
    private View                           mCurItemView;
    /**
     * Avatar URL loaded into every voice and text row, with the default robot header drawable
     * passed as a fallback.
     */
    private String                         mUserImageUrl;
    /**
     * May stay null; every call site checks it before calling it.
     */
    private VoiceMessageInterface          voiceMessageInterface;

    /**
     * View types are the ordinals of these constants, and both onCreateViewHolder and
     * getItemViewType use ordinal(), so the two stay consistent.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_VOICE,
        ITEM_TYPE_TEXT
    }

    public FamilyLineMessageAdapter(Context context, String url) {
        this.context = context;
        this.mUserImageUrl = url;
        list = new ArrayList<>();
        animationDrawables = new ArrayList<>();
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView text_message_view;

        public HeadViewHolder(View view) {
            super(view);
            text_message_view = view.findViewById(R.id.text_message_view);
        }
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        public View           voice_message_language_view;
        public LinearLayout   voice_message_sign_view;
        public TextView       voice_message_time_view;
        public ImageView      voice_message_user_icon_view;
        public ImageView      voice_message_fail_icon_view;
        public TextView       voice_message_send_time_view;
        public View           blank_view;

        public VoiceViewHolder(View view) {
            super(view);
            voice_message_language_view = view.findViewById(R.id.voice_message_language_view);
            voice_message_sign_view = view.findViewById(R.id.voice_message_sign_view);
            voice_message_time_view = view.findViewById(R.id.voice_message_time_view);
            voice_message_user_icon_view = view.findViewById(R.id.image_robot_header);
            voice_message_fail_icon_view = view.findViewById(R.id.voice_message_fail_icon_view);
            voice_message_send_time_view = view.findViewById(R.id.voice_message_send_time_view);
            blank_view = view.findViewById(R.id.view_blank);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView text_message_view;
        public ImageView text_message_user_icon_view;
        public ImageView text_message_fail_icon_view;
        public TextView text_message_send_time_view;
        public View blank_view;

        public TextViewHolder(View view) {
            super(view);
            text_message_view = view.findViewById(R.id.text_message_view);
            text_message_user_icon_view = view.findViewById(R.id.image_robot_header);
            text_message_fail_icon_view = view.findViewById(R.id.text_message_fail_icon_view);
            text_message_send_time_view = view.findViewById(R.id.text_message_send_time_view);
            blank_view = view.findViewById(R.id.view_blank);
        }
    }

    /**
     * Passing null turns off the long-press and fail-icon callbacks.
     */
    public void setVoiceMessageInterfaceListener(VoiceMessageInterface voiceMessageInterface) {
        this.voiceMessageInterface = voiceMessageInterface;
    }

    /**
     * For a fail-icon tap, the view passed in is the message's voice line or text view, not the
     * icon itself.
     */
    public interface VoiceMessageInterface {
        void voiceMessageViewOnLongClickListener(View view, FamilyLineMessageEntity entity);

        void voiceFailViewOnClickListener(View view, FamilyLineMessageEntity entity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than voice or text, head included, inflates the header layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_VOICE.ordinal()) {
            return new VoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.sntvmodule_item_voice_message, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.sntvmodule_item_text_message, parent, false));
        } else {
            return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.sntvmodule_item_head_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof VoiceViewHolder) {
            final VoiceViewHolder voiceViewHolder = (VoiceViewHolder) viewHolder;
            final FamilyLineMessageEntity familyLineMessageEntity = list.get(pos);
            // A duration of zero or less shows as "1''", so 0 becomes "1''" and 12 becomes "12''".
            voiceViewHolder.voice_message_time_view.setText(familyLineMessageEntity.getSecond() > 0 ? familyLineMessageEntity.getSecond() + "''" : "1''");
            if (familyLineMessageEntity.getIsSuccess()) {
                voiceViewHolder.voice_message_fail_icon_view.setVisibility(View.GONE);
            } else {
                voiceViewHolder.voice_message_fail_icon_view.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.sntvmodule_default_robot_header_image, mUserImageUrl, voiceViewHolder.voice_message_user_icon_view);
            // 显示发送时间
            if (pos == 1) {
                voiceViewHolder.voice_message_send_time_view.setVisibility(View.VISIBLE);
                voiceViewHolder.voice_message_send_time_view.setText(familyLineMessageEntity.getMessageTime());
            } else {
                voiceViewHolder.voice_message_send_time_view.setVisibility(View.GONE);
            }
            // Only the last row shows the spacer; with 5 items that is pos 4.
            if ((ListUtils.getSize(list) - 1) == pos) {
                voiceViewHolder.blank_view.setVisibility(View.VISIBLE);
            } else {
                voiceViewHolder.blank_view.setVisibility(View.GONE);
            }
            // 设置语音线宽度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceViewHolder.voice_message_language_view.getLayoutParams();
            layoutParams.width = CommonsUtils.getVoiceLineWight(context, familyLineMessageEntity.getSecond());
            voiceViewHolder.voice_message_language_view.setLayoutParams(layoutParams);
            // The sign view's background is the AnimationDrawable that onClickAudioPlay starts and
            // stops.
            final LinearLayout signView = voiceViewHolder.voice_message_sign_view;
            // Holders are reused, so each bind sets its listeners again to capture the entity at
            // this position.
            voiceViewHolder.voice_message_language_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAudioPlay(signView, familyLineMessageEntity);
                }
            });
            voiceViewHolder.voice_message_language_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (voiceMessageInterface != null) {
                        voiceMessageInterface.voiceMessageViewOnLongClickListener(v, familyLineMessageEntity);
                    }
                    // Consumed, so letting go after the long press does not also play the message.
                    return true;
                }
            });
            voiceViewHolder.voice_message_fail_icon_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceMessageInterface != null) {
                        // The voice line is passed instead of the clicked icon, so the listener
                        // can anchor to the message bubble.
                        voiceMessageInterface.voiceFailViewOnClickListener(voiceViewHolder.voice_message_language_view, familyLineMessageEntity);
                    }
                }
            });
        } else if (viewHolder instanceof TextViewHolder) {
            final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            final FamilyLineMessageEntity messageEntity = list.get(pos);
            if (messageEntity.getIsSuccess()) {
                textViewHolder.text_message_fail_icon_view.setVisibility(View.GONE);
            } else {
                textViewHolder.text_message_fail_icon_view.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.sntvmodule_default_robot_header_image, mUserImageUrl, textViewHolder.text_message_user_icon_view);
            // 显示发送时间
            if (pos == 1) {
                textViewHolder.text_message_send_time_view.setVisibility(View.VISIBLE);
                textViewHolder.text_message_send_time_view.setText(messageEntity.getMessageTime());
            } else {
                textViewHolder.text_message_send_time_view.setVisibility(View.GONE);
            }
            if ((ListUtils.getSize(list) - 1) == pos) {
                textViewHolder.blank_view.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.blank_view.setVisibility(View.GONE);
            }
            textViewHolder.text_message_view.setText(messageEntity.getTextMessage());
            textViewHolder.text_message_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (voiceMessageInterface != null) {
                        voiceMessageInterface.voiceMessageViewOnLongClickListener(v, messageEntity);
                    }
                    // Unlike the voice row, the long press is not consumed here.
                    return false;
                }
            });
            textViewHolder.text_message_fail_icon_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceMessageInterface != null) {
                        voiceMessageInterface.voiceFailViewOnClickListener(textViewHolder.text_message_view, messageEntity);
                    }
                }
            });
        } else if (viewHolder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
            // The header row shows only the text of the entity at position 0.
            FamilyLineMessageEntity messageEntity = list.get(pos);
            headViewHolder.text_message_view.setText(messageEntity.getTextMessage());
        }
    }

    /**
     * Toggles or switches playback. If the tapped message (matched by id) is the one playing, it
     * stops and returns. If another message is playing, that one is released, its flag is cleared
     * and its animation rewound. Then the tapped message starts. After a stop, mCurPlayingAudio
     * still points at the message with isPlaying false, so the next tap on it plays it again.
     */
    private void onClickAudioPlay(View sign, final FamilyLineMessageEntity familyLineMessageEntity) {
        // The cast assumes the sign view's background is an AnimationDrawable.
        final AnimationDrawable nextAnim = (AnimationDrawable) sign.getBackground();
        if ((mCurPlayingAudio != null) && mCurPlayingAudio.getIsPlaying()) { //当有其他tag在播放时
            // Compared by message id, not by reference, so a rebound copy of the playing message
            // still counts as the same one.
            if (TextUtils.equals(mCurPlayingAudio.getMessageId(), familyLineMessageEntity.getMessageId())) { //且点击的是当前正在播放的tag。
                familyLineMessageEntity.setIsPlaying(false);
                AudioPlayManager.release();
                nextAnim.selectDrawable(0);
                nextAnim.stop();
                return;
            }
            /*** stop the current message */
            AudioPlayManager.release();
            mCurPlayingAudio.setIsPlaying(false);
            if (mCurItemView != null) {
                // The same AnimationDrawable cast is applied to the view saved from the previous
                // play.
                AnimationDrawable curAnim = (AnimationDrawable) mCurItemView.getBackground();
                curAnim.stop();
                curAnim.selectDrawable(0);
            }
        }
        // Every tracked animation, the new one included, goes back to frame 0 and stops, so only
        // one ever runs.
        resetAnim(nextAnim);
        nextAnim.start();
        familyLineMessageEntity.setIsPlaying(true);
        // On completion the flag, the player and the animation are reset the same way a second tap
        // would reset them.
        AudioPlayManager.playSound(familyLineMessageEntity.getPath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                familyLineMessageEntity.setIsPlaying(false);
                AudioPlayManager.release();
                nextAnim.selectDrawable(0);
                nextAnim.stop();
            }
        });
        // Saved after playback starts so the next tap can find what is playing.
        mCurItemView = sign;
        mCurPlayingAudio = familyLineMessageEntity;
    }

    /**
     * 重置上一条语音播放样式
     *
     * @param anim
     */
    private void resetAnim(AnimationDrawable anim) {
        // A drawable is added only the first time it is seen, so the list holds no duplicates.
        if (!animationDrawables.contains(anim)) {
            animationDrawables.add(anim);
        }
        for (AnimationDrawable animationDrawable : animationDrawables) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity is fetched before the position check, so the position must be a valid index
        // even for the header.
        FamilyLineMessageEntity entity = list.get(position);
        String text = (entity != null) ? entity.getTextMessage() : "";
        // Position 0 is always the header. After that, a null entity or one with empty text
        // becomes a voice row, so entity text "hi" at position 2 becomes a text row.
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_HEAD.ordinal();
        } else if (TextUtils.isEmpty(text)) {
            return ITEM_TYPE.ITEM_TYPE_VOICE.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        }
    }

    /**
     * Appends the whole batch and rebinds every row.
     */
    public void addData(List<FamilyLineMessageEntity> familyLineMessageEntities) {
        list.addAll(familyLineMessageEntities);
        notifyDataSetChanged();
    }

    public void addData(FamilyLineMessageEntity familyLineMessageEntity) {
        list.add(familyLineMessageEntity);
        notifyDataSetChanged();
    }

    /**
     * The index must be within 0..size. Only the inserted position is notified, not the rows whose
     * pos-based send time or spacer would change.
     */
    public void addData(int index, FamilyLineMessageEntity familyLineMessageEntity) {
        list.add(index, familyLineMessageEntity);
        notifyItemInserted(index);
    }

    /**
     * Leaves playback state as it is; only the rows go away.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 更新消息发送状态
     *
     * @param messageId
     * @param success
     */
    public void notifyDataSetChanged(String messageId, boolean success) {
        int size = ListUtils.getSize(list);
        if (size > 0) {
            for (FamilyLineMessageEntity messageEntity : list) {
                if (TextUtils.equals(messageId, messageEntity.getMessageId())) {
                    messageEntity.setIsSuccess(success);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 查找对应消息实体
     *
     * @param messageId
     */
    public FamilyLineMessageEntity getVoiceMessageEntity(String messageId) {
        for (FamilyLineMessageEntity messageEntity : list) {
            // A message must match both the id and message type "3"; the first such entity is
            // returned, or null if none matches.
            if (TextUtils.equals(messageId, messageEntity.getMessageId()) && TextUtils.equals(messageEntity.getMessageType(), "3")) {
                return messageEntity;
            }
        }
        return null;
    }

    /**
     * 根据实体删除单条数据
     *
     * @param entity
     */
    public void deleteData(FamilyLineMessageEntity entity) {
        // Removes the first entry equal to the entity and refreshes all rows, even when nothing
        // was removed.
        list.remove(entity);
        notifyDataSetChanged();
    }
}
