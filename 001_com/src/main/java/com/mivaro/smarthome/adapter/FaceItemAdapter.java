/*
 * Shows one page of face icons in a grid, loading each icon as a bitmap from the app's assets. The
 * pager adapter fills it with face codes through addFaces, and getView turns each code into an
 * asset file name by looking it up in the map taken from OnlineServerActivity, then decodes that
 * PNG under the face folder. Codes that are empty, or whose asset cannot be read, leave the cell
 * blank.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.myTab.OnlineServerActivity;
import com.mivaro.smarthome.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceItemAdapter extends BaseAdapter {

    private Context context;
    private List<String> faces;
    /**
     * Replaced in the constructor by the activity's map, whose value for a face code is used as
     * the base name of its asset file.
     */
    private Map<String, String> localFaces = new HashMap<String, String>();
    private AssetManager assetManager;

    public FaceItemAdapter(Context context) {
        this.context = context;
        assetManager = context.getAssets();
        // The context must be an OnlineServerActivity; any other context fails this cast with a
        // ClassCastException.
        localFaces = ((OnlineServerActivity)context).getLocalFaces();
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each face twice; a null
     * list is ignored and leaves the count unchanged.
     */
    public void addFaces(List<String> faces) {
        if (faces != null) {
            if (this.faces == null) {
                this.faces = new ArrayList<String>();
            }
            this.faces.addAll(faces);
        }
    }

    @Override
    public int getCount() {
        // Reports zero until addFaces has been given a list, which keeps the grid empty before
        // data arrives.
        return faces != null ? faces.size() : 0;
    }

    @Override
    public String getItem(int i) {
        return faces.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_face_item, null);
            holder.faceView = (ImageView) convertView.findViewById(R.id.face);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Applied on every bind, not only when inflating, so recycled cells get the same size.
        ViewUtils.setViewSizeHeightEqual(48,holder.faceView);
        String faceCode = getItem(i);
        // A null code, which the pager stores for asset names it has no map entry for, lands in
        // the else branch and blanks the cell.
        if(!TextUtils.isEmpty(faceCode)){
            String path = FacePagerAdapter.FACE_ASSET_PATH + "/" +localFaces.get(faceCode) + ".png";
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                // If the asset cannot be read, bitmap stays null and the view is cleared.
                in = assetManager.open(path);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so a failed decode does not leave the asset stream open.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Setting null explicitly clears any icon left over from the recycled cell.
            if(bitmap != null){
                holder.faceView.setImageBitmap(bitmap);
            } else {
                holder.faceView.setImageBitmap(null);
            }
        } else {
            holder.faceView.setImageBitmap(null);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView faceView;
    }
}
