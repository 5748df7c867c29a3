package com.mivaro.smarthome.view.draglistview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.group.Group;

import java.util.ArrayList;

/**
 * Adapter for a list of editable group names that can be reordered by dragging. mGroupList is the
 * live data shown in the rows, and mCopyList is a working copy reordered during a drag and then
 * written back.
 */
public class DragListAdapter extends BaseAdapter {
    private ArrayList<Group> mGroupList;
    private Context context;
    /**
     * Index of the row drawn as an empty placeholder while dragging; -1 means none.
     */
    private int invisilePosition = -1;
    /**
     * While true, getView applies the placeholder hiding and the shift animations. Only
     * exchangeCopy sets it, and it starts out true.
     */
    private boolean isChanged = true;
    private boolean ShowItem = false;
    /**
     * Filled by copyList, reordered by exchangeCopy, and copied back into mGroupList by pastList.
     * It holds the same Group references, not clones.
     */
    private ArrayList<Group> mCopyList = new ArrayList<Group>();
    private boolean isSameDragDirection = true;
    /**
     * Selects the shift animation in getView. 1 moves rows after invisilePosition up by height, 0
     * moves rows before it down by height, and any other value (default -1) leaves rows still.
     */
    private int lastFlag = -1;
    private int dragPosition = -1;
    public boolean isHidden;
    private View.OnClickListener mClickListener;
    private static final String TAG = "DragListAdapter";
    /**
     * Pixel distance a shifted row travels, supplied through setHeight.
     */
    private int height;

    public DragListAdapter(Context context, ArrayList<Group> list) {
        this.context = context;
        this.mGroupList = list;
    }

    public void copyList() {
        mCopyList.clear();
        for (Group app : mGroupList) {
            mCopyList.add(app);
        }
    }

    public void del(int position) {
        if (position < 0 || mGroupList.size() <= position || mGroupList == null) {
            return;
        }
        mGroupList.remove(position);
    }

    /**
     * Moves one element of mCopyList by inserting it first and then removing the old slot. The
     * removal index allows for that insertion. For A B C D with start 1 and end 3, inserting at 4
     * gives A B C D B, and removing index 1 gives A C D B. With start 3 and end 1, inserting at 1
     * gives A D B C D, and removing index 4 gives A D B C. copyList must have run first.
     */
    public void exchangeCopy(int startPosition, int endPosition) {
        Group startCopyApp = getCopyItem(startPosition);
        if (startPosition < endPosition) {
            mCopyList.add(endPosition + 1, startCopyApp);
            mCopyList.remove(startPosition);
        } else {
            mCopyList.add(endPosition, startCopyApp);
            mCopyList.remove(startPosition + 1);
        }

        isChanged = true;
    }

    public Group getCopyItem(int position) {
        return mCopyList.get(position);
    }

    public int getCount() {
        return (mGroupList == null ? 0 : mGroupList.size());
    }

    /**
     * Slides the view from its own place by x,y pixels over 100 ms. Fill-after keeps it at the end
     * offset.
     */
    public Animation getFromSelfAnimation(int x, int y) {
        TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, y);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        // This second setInterpolator call replaces the one above, so the accelerate curve is the
        // one used.
        go.setInterpolator(new AccelerateInterpolator());
        return go;
    }

    /**
     * Reverse of getFromSelfAnimation: the view starts offset by x,y pixels and slides back to its
     * own place.
     */
    public Animation getToSelfAnimation(int x, int y) {

        TranslateAnimation go = new TranslateAnimation(Animation.ABSOLUTE, x,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y,
                Animation.RELATIVE_TO_SELF, 0.0f);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        go.setInterpolator(new AccelerateInterpolator());
        return go;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so each call attaches
        // its TextWatcher to a new EditText.
        View view = LayoutInflater.from(context).inflate(
                R.layout.edit_group_list_item, null);
        final EditText textView = view.findViewById(R.id.drag_list_item_text);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts chars below 128 as 1 and all others as 2, and cuts the text before the
                // char that pushes the total past 16. Eight chars of 2 each make 16 and are kept;
                // a ninth makes 18, so the text is cut at index 8. For plain ASCII, the 17th char
                // is dropped. The setText call re-enters this watcher with the shorter text, which
                // then passes the check.
                int length = charSequence.length();
                int realLength = 0;
                for (int index = 0; index < length; index++) {
                    if (charSequence.charAt(index) < 128) {
                        realLength++;
                    } else {
                        realLength += 2;
                    }

                    if (realLength > 16) {
                        // 截取
                        CharSequence subSequence = charSequence.subSequence(0, index);
                        textView.setText(subSequence);
                        int textLength = textView.getText().length();
                        textView.setSelection(textLength);

                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips every space and stores the result as the name of the Group at this row's
                // position. Setting the stripped text re-enters the watcher, and that second pass
                // takes the else branch.
                if (editable.toString().contains(" ")) {
                    String newStr = editable.toString().replace(" ", "");
                    mGroupList.get(position).setName(newStr);
                    textView.setText(newStr);
                    textView.setSelection(newStr.length());
                } else {
                    mGroupList.get(position).setName(editable.toString());
                }
            }
        });
        final ImageView imageView = (ImageView) view
                .findViewById(R.id.drag_list_item_image);
        textView.setText(mGroupList.get(position).getName());

        // Groups whose flag is "1" get no visible delete button.
        if ("1".equals(mGroupList.get(position).getFlag())) {
            view.findViewById(R.id.drag_list_item_del).setVisibility(View.INVISIBLE);
        }
        if (isChanged) {
            // The dragged row's slot stays blank until showDropItem(true) is called.
            if ((position == invisilePosition) && !ShowItem) {
                view.findViewById(R.id.drag_list_item_text).setVisibility(
                        View.INVISIBLE);
                view.findViewById(R.id.drag_list_item_image).setVisibility(
                        View.INVISIBLE);
                view.findViewById(R.id.drag_list_item_del).setVisibility(View.INVISIBLE);
            }
            if (lastFlag != -1) {
                if (lastFlag == 1) {
                    if (position > invisilePosition) {
                        Animation animation = getFromSelfAnimation(0, -height);
                        view.startAnimation(animation);
                    }
                } else if (lastFlag == 0) {
                    if (position < invisilePosition) {
                        Animation animation = getFromSelfAnimation(0, height);
                        view.startAnimation(animation);
                    }
                }
            }

        }

        final ImageView mDelView = view.findViewById(R.id.drag_list_item_del);
        // The position is stored as the tag so that the single shared delete listener can tell
        // which row was clicked.
        mDelView.setTag(Integer.valueOf(position));
        mDelView.setOnClickListener(mClickListener);
        return view;
    }

    /**
     * Overwrites the live list with the order built in mCopyList. Because the list is shared,
     * changes show up in the caller's list too.
     */
    public void pastList() {
        mGroupList.clear();
        for (Group app : mCopyList) {
            mGroupList.add(app);
        }
    }

    public void setCurrentDragPosition(int position) {
        dragPosition = position;
    }

    public void setDelListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInvisiblePosition(int position) {
        invisilePosition = position;
    }

    public void setIsSameDragDirection(boolean isSame) {
        isSameDragDirection = isSame;
    }

    public void setLastFlag(int flag) {
        this.lastFlag = flag;
    }

    public void showDropItem(boolean show) {
        ShowItem = show;
    }

    @Override
    public Group getItem(int position) {
        // Returns null, rather than throwing, for an index outside the list or when there is no
        // list.
        if (position < 0 || mGroupList == null || position >= mGroupList.size()) {
            return null;
        }
        return mGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when rows move.
        return position;
    }

}
